/*
 * Starts Alipay or WeChat payments and funnels both outcomes into paySuccess or payFail, which
 * show a toast and then call the subclass hooks handlerPaySuccess or handlerPayFail. The Alipay
 * path runs a blocking call on a new thread and returns to the UI thread to handle the result. The
 * WeChat path sends a request and reports either an immediate send failure or the later result in
 * onResp. The Alipay settings are static fields that onCreate asks getKey4Pay to fill, so pay4Zfb
 * relies on that call having set them.
 */
package com.daldania.appexamzkt.pay;

import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.daldania.appexamzkt.PayBaseActivity;
import com.daldania.appexamzkt.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付宝、微信支付，结果交给handlerPaySuccess或handlerPayFail
 */
public class CommonPayActivity extends PayBaseActivity implements IWXAPIEventHandler {

	// 由getKey4Pay从后台获取
	public static String ZFB_RSA_PRIVATE;
	public static String ZFB_NODIFY_URL;

	/**
	 * Created and registered on the first sendWxPay, then reused for later payments from the same
	 * activity.
	 */
	public IWXAPI wxPayApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getKey4Pay();
	}

	// 支付宝支付
	public void pay4Zfb(String subject, String money, String orderId) {
		// Joins key=value pairs with "&" in a fixed order; for example, orderId A1, subject Fee
		// and money 10 give out_trade_no=A1&subject=Fee&total_amount=10&notify_url=… with
		// ZFB_NODIFY_URL last.
		final String orderInfo = "out_trade_no=" + orderId + "&subject=" + subject + "&total_amount=" + money
				+ "&notify_url=" + ZFB_NODIFY_URL;
		// 支付宝的支付调用会阻塞，须在子线程中执行
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(CommonPayActivity.this);
				final Map<String, String> result = alipay.payV2(orderInfo, true);
				// The result goes back to the UI thread, so handlerPaySuccess and handlerPayFail
				// always run there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 9000为支付成功
						if ("9000".equals(result.get("resultStatus"))) {
							paySuccess();
						} else {
							payFail();
						}
					}
				});
			}
		}).start();
	}

	// 微信支付
	public void sendWxPay(String subject, String money, String orderId) {
		if (wxPayApi == null) {
			// Registration happens once, with the same WX_APP_ID that every request carries.
			wxPayApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
			wxPayApi.registerApp(WX_APP_ID);
		}
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.prepayId = orderId;
		req.nonceStr = orderId;
		// Converts the current time from milliseconds to whole seconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = subject + "，" + money + "元";
		// 未能调起微信（如未安装）即未付款，否则结果由onResp返回
		if (!wxPayApi.sendReq(req)) {
			payFail();
		}
	}

	/**
	 * Incoming requests are ignored; only payment responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any error code other than ERR_OK, including a user cancel, is treated as a failed
		// payment.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			paySuccess();
		} else {
			payFail();
		}
	}

	void paySuccess() {
		ToastUtils.show("支付成功");
		handlerPaySuccess();
	}

	void payFail() {
		ToastUtils.show("支付失败");
		handlerPayFail();
	}
}
