/*
 * Base activity for payment screens. saveOrder records the order on the server and then calls pay,
 * which is empty here for subclasses to fill in. handlerPaySuccess and handlerPayFail report the
 * outcome using AppSession.payOrderId, so saveOrder must run first. getOutTradeNo builds an order
 * number from the current time plus a random number.
 */
package com.daldania.appexamzkt;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class PayBaseActivity extends BaseActivity {

	public void saveOrder(String orderid, String money, String spsm) {
		try {
			SaveOrderAsyncTask mquery = new SaveOrderAsyncTask();
			// The order id and amount are kept in AppSession so the later success or failure call
			// sends the same id. The remaining pay fields must already be set by the caller.
			AppSession.payOrderId = orderid;
			AppSession.paymoney = money;
			mquery.method = HttpRequest.HttpMethod.POST;
			mquery.url = "appController.do?savePayRecord";
			mquery.fparams = new HashMap<String, Object>();
			mquery.fparams.put("sjh", AppSession.custom.getSjh());
			mquery.fparams.put("xm", AppSession.custom.getZh());
			mquery.fparams.put("bs", AppSession.payOrderId);
			mquery.fparams.put("je", AppSession.paymoney);
			mquery.fparams.put("tjbw", AppSession.paypriceflag);
			mquery.fparams.put("ywid", AppSession.payBusiId);
			mquery.fparams.put("ywlx", AppSession.payBusiType);
			// A paytype of "1" records 支付宝; any other value, including null, records 微信.
			mquery.fparams.put("qd", "1".equals(AppSession.paytype) ? "支付宝"
					: "微信");
			mquery.fparams.put("spsm", spsm);

			mquery.execute();
		} catch (Exception e) {
			// If building the parameters fails, for example because custom is null, no request is
			// sent and pay is never called.
			e.printStackTrace();
		}
	}

	class SaveOrderAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String json) {
			// pay runs after any reply to the save request, whatever its content.
			pay();
		}
	}

	public void handlerPaySuccess() {
		HandlerPaySuccessTask hpaysuctask = new HandlerPaySuccessTask();
		hpaysuctask.url = "appController.do?handlerPaySuccess";
		hpaysuctask.method = HttpRequest.HttpMethod.POST;
		hpaysuctask.fparams = new HashMap<String, Object>();
		hpaysuctask.fparams.put("orderid", AppSession.payOrderId);
		hpaysuctask.execute();
	}

	public void handlerPayFail() {
		HandlerPayFailTask hpayfailtask = new HandlerPayFailTask();
		hpayfailtask.url = "appController.do?handlerPayFail";
		hpayfailtask.method = HttpRequest.HttpMethod.POST;
		hpayfailtask.fparams = new HashMap<String, Object>();
		hpayfailtask.fparams.put("orderid", AppSession.payOrderId);
		hpayfailtask.execute();
	}

	class HandlerPaySuccessTask extends BaseAsyncTask {
		@Override
		protected void handler(String json) {
			// The base handling runs first, then reLogin refreshes the user's permissions after a
			// successful payment.
			super.handler(json);
			// 刷新当前的用户权限
			reLogin();
		}
	}

	/**
	 * Overrides nothing, so the failure reply goes through BaseAsyncTask's default handler.
	 */
	class HandlerPayFailTask extends BaseAsyncTask {
	}

	public static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// Ten time characters (MMddHHmmss) are followed by the decimal text of a random int. That
		// int may be negative, which adds a '-'.
		key = key + r.nextInt();
		// Keeps the first 15 characters, so 5 characters of the random part remain after the 10
		// time characters.
		key = key.substring(0, 15);
		return key;
	}

	// 支付事件
	public void pay() {
	}
}
