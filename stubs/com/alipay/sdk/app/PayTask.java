// Stand-in for Alipay's PayTask: a billing stand-in that takes no payment and always answers unpaid (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * 与支付宝SDK相同：阻塞调用，须在子线程执行；此处不付款，回复用户中途取消
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "未付款");
		return result;
	}
}
