/*
 * Wraps the WeChat open SDK as a process-wide singleton to register the app, check that WeChat is
 * installed, and share text or a web page with a thumbnail of the app icon. Every share path gets
 * the IWXAPI through getWxApi, which creates it lazily if regToWeiXin has not run. regToWeiXin
 * creates it with signature checking on and registers the app ID, so calling it first gives the
 * registered client. getImageStream is a separate HTTP helper that opens an image URL with a short
 * connect timeout.
 */
package com.daldania.appexamzkt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.util.wxpay.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WRKShareUtil {
	private static String appID = "YOUR_WX_APP_ID";
	private static WRKShareUtil instance = null;

	private IWXAPI wxapi;

	/**
	 * Set once by getInstance to an application context; it is used for the SDK client, toasts and
	 * resources.
	 */
	Context context;

	/**
	 * Keeps the application context of the first call's activity, which outlives every screen.
	 */
	public static WRKShareUtil getInstance(BaseActivity activity) {

		// The activity is only read on the first call; later calls return the existing instance
		// whatever they pass.
		if (instance == null) {
			synchronized (WRKShareUtil.class) {
				if (instance == null) {
					instance = new WRKShareUtil(appID);
					instance.context = activity.getApplicationContext();
				}
			}
		}
		return instance;
	}

	private WRKShareUtil(String appID) {
		// Every IWXAPI creation reads this static; the constructor writes the same value back.
		WRKShareUtil.appID = appID;
	}

	public void regToWeiXin() {
		// Replaces any client created earlier by getWxApi or isWeiXinAppInstall.
		wxapi = WXAPIFactory.createWXAPI(context, appID, true);
		// 将应用注册到微信
		wxapi.registerApp(appID);

	}

	/**
	 * 判断用户手机是否安装微信
	 * 
	 * @return
	 */
	public boolean isWeiXinAppInstall() {
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(context, appID);
		}
		if (wxapi.isWXAppInstalled()) {
			return true;
		} else {
			// Besides returning false, shows a short toast asking the user to install WeChat.
			Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	public boolean isWXAppSupportAPI() {
		// Short-circuits: when WeChat is missing, the toast shows and the API level is never
		// queried.
		return isWeiXinAppInstall()
				&& wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}

	/**
	 * 生成唯一标识
	 * 
	 * @param param
	 * @return
	 */
	public String buildTransaction(String param) {
		// The id is the prefix plus the current millis, e.g. "text" + millis; two calls in the
		// same millisecond produce the same id.
		return (param == null) ? String.valueOf(System.currentTimeMillis())
				: param + System.currentTimeMillis();
	}

	/**
	 * 得到微信api
	 * 
	 * @return
	 */
	public IWXAPI getWxApi() {
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(context, appID);
		}
		return wxapi;
	}

	/**
	 * 分享文字到微信
	 * 
	 * @param content
	 *            文字内容
	 * @param secne
	 *            发送到分包或朋友圈
	 */
	public void shareTextToWx(String content, int secne) {
		// Null or empty content sends nothing.
		if (content == null || content.length() == 0) {
			return;
		}
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = content;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// The scene value goes to the SDK unchanged and should be one of the SendMessageToWX.Req
		// scene constants.
		req.scene = secne;

		// 调用api接口发送数据到微信
		getWxApi().sendReq(req);
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param url
	 *            链接地址
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param scene
	 *            发送到好友或朋友圈
	 */
	public void shareUrlToWx(final String url, final String title,
			final String description, final int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_app2);
		// Scales the icon to a THUMB_SIZE square of 100 by 100 pixels; the one-element array lets
		// the worker thread reach the bitmap.
		final Bitmap[] thumbBmp = {
				Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), };
		// The full-size icon is freed only after the scaled copy exists.
		bmp.recycle();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Byte conversion and the send run off the calling thread, so this method returns
				// before the request is sent.
				msg.thumbData = Util.bmpToByteArray(thumbBmp[0], true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = scene;
				getWxApi().sendReq(req);
			}
		}).start();

	}

	private static final int THUMB_SIZE = 100;

	public InputStream getImageStream(String urlStr) throws Exception {
		InputStream tInputStream = null;
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connect timeout of 5 * 1000 ms, five seconds.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// Any status other than 200 returns null rather than throwing, so callers must check for
		// null and close a non-null stream.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			tInputStream = conn.getInputStream();
		}
		return tInputStream;
	}
}
