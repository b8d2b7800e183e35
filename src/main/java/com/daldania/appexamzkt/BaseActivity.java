/*
 * Base activity that other screens extend for shared behaviour: header and bottom-bar setup,
 * runtime-permission helpers, a pick-compress-upload photo flow, WeChat sharing, HTML rendering in
 * a WebView, and background server calls. In the photo flow, initUploadFile stores the target
 * ImageView and URL in statics, selectUploadPic starts the picker, and onActivityResult shrinks
 * and shows the image, then calls uploadPic. For sharing, initWxApi registers the WeChat API and
 * installs a header share button; the dialog choice comes back through handler, which calls
 * wechatShare, so initWxApi must run first. Empty methods such as setPermissionSuccess,
 * reloginSuccess, resetPch and query are hooks that subclasses override, and the async tasks call
 * them.
 */
package com.daldania.appexamzkt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daldania.appexamzkt.activity.LoginActivity;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.CloseSelfClickListener;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.ToBackClickListener;
import com.daldania.appexamzkt.pay.CommonPayActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.upload.SelectPicActivity;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.ImageUtil;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.appexamzkt.util.network.UploadUtil;
import com.daldania.component.dialog.CustomDialog;
import com.daldania.component.dialog.SelectDialog;
import com.daldania.component.imageselect.ImageSelector;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends Activity implements UploadUtil.OnUploadProcessListener, ActivityCompat.OnRequestPermissionsResultCallback {
	public boolean formOpt = false;
	/**
	 * When true, the hardware Back key clicks the visible return button (see onKeyDown); onCreate
	 * sets it true and setLeftImageAndTxt clears it.
	 */
	public boolean back;
	
	/**
	 * Created only by initUploadFile, so it stays null until that call.
	 */
	public DowdloadImage imageLoader;
	/**
	 * Request code that onActivityResult matches to run the compress-and-upload path.
	 */
	public static final int TO_SELECT_PHOTO = 9991122;
	/**
	 * Static, so the last initUploadFile call in any activity sets where the next picked photo is
	 * shown.
	 */
	public static ImageView imageview;

	/**
	 * Holds the picker's file path first, then onActivityResult replaces it with the path of the
	 * reduced copy, which uploadPic sends.
	 */
	public static String picPath;

	/**
	 * Every subclass instance starts paging again at row 0 with 10 rows per page, the same values
	 * resetNum sets.
	 */
	public BaseActivity() {
		AppSession.startrow = 0;
		AppSession.pagenum = 10;
		AppSession.maxrow = 0;
	}

	/**
	 * overridePendingTransition must follow startActivity directly for the slide animation to
	 * apply to this launch.
	 */
	public void startActivity4Amin(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Only logs each selected path; a null or empty result does nothing.
	 */
	public void showContent(Intent data) {
		List<String> paths = ImageSelector.getImagePaths(data);
		if (paths != null && paths.size() > 0) {
			for (String p : paths) {
				Log.i("select pic", p);
			}
		}
	}

	/**
	 * Only checks, never requests: false when denied, true otherwise.
	 */
	public boolean checkPermission4App(String permissionid, int reqCode) {
		int permissionCheck = ContextCompat.checkSelfPermission(BaseActivity.this, permissionid);
		if (PackageManager.PERMISSION_DENIED == permissionCheck) {
			return false;
		}
		return true;
	}

	/**
	 * Returns "1" if granted, "0" if a request may still be shown, and "-1" if a denial was
	 * recorded earlier and the system no longer offers a rationale. For example, with reqCode 5
	 * and a first denial, onRequestPermissionsResult stores right_5 = "0"; if a later check finds
	 * no rationale, this shows a dialog asking the user to grant the permission by hand and
	 * returns "-1".
	 */
	public String hasPermission4App(String permissionid, int reqCode, String remark) {
		int permissionCheck = ContextCompat.checkSelfPermission(BaseActivity.this, permissionid);
		if (PackageManager.PERMISSION_DENIED == permissionCheck) {
			String right = SharePreUtils.getStringValue("right_" + reqCode);
			if ("0".equals(right)) {
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissionid);
				if (!showRationale) {
					ToastUtils.showDialog(this, "系统提示", remark + "，请手工分配下权限在重新打开");
					return "-1";
				} else {
					return "0";
				}
			} else {
				return "0";
			}
		}
		return "1";
	}

	/**
	 * Shows a prompt only when the permission is missing; confirming requests it with flag as the
	 * request code, so the answer comes back to onRequestPermissionsResult under that code.
	 */
	public void getPermission4App(final String permissionid, final int flag, String message) {
		int permissionCheck = ContextCompat.checkSelfPermission(BaseActivity.this, permissionid);
		if (PackageManager.PERMISSION_GRANTED != permissionCheck) {
			final BaseActivity activity = this;
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("系统提示\n" + message);
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActivityCompat.requestPermissions(activity, new String[]{permissionid}, flag);
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Null until initWxApi runs; wechatShare sends through it.
	 */
	IWXAPI wxApi;
	public static String WX_APP_ID = "YOUR_WX_APP_ID";

	// 微信分享开始
	public void initWxApi() {
		// Registers the app with WeChat, then puts a share icon in the header's right button. The
		// options use keys "0" and "1", which handler parses and passes to wechatShare as its
		// flag.
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
		final List<SingleSelectOptionBean> slist = new ArrayList<SingleSelectOptionBean>();
		SingleSelectOptionBean sob1 = new SingleSelectOptionBean("0", "好友");
		slist.add(sob1);
		SingleSelectOptionBean sob2 = new SingleSelectOptionBean("1", "朋友圈");
		slist.add(sob2);
		setRightButton(R.drawable.icon_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("点击按钮", "点击了分享按钮");
				SelectDialog.Builder builder = new SelectDialog.Builder(BaseActivity.this);
				builder.setTitle("请选择");
				builder.setOptionList(slist);
				// The dialog reports the pick to handler with WX_SHARE_FLAG; handler then reads
				// the chosen option from AppSession.singleBean.
				builder.setHandler(handler).setHandlerCode(WX_SHARE_FLAG);
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
	}

	public void setPermissionSuccess() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is examined, so a single-permission request is assumed; an empty
		// array (a cancelled request) changes nothing.
		if (grantResults != null && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setPermissionSuccess();
			} else {
				// Records the denial under right_<requestCode>, which hasPermission4App reads to
				// detect repeated refusal.
				SharePreUtils.setStringValue("right_" + requestCode, "0");
				ToastUtils.show("请设置手机权限后重新启动app");
			}
		}

	}

	// 微信分享结束
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on each screen creation, so a round-preview setting made by one screen does not
		// carry into the next.
		DowdloadImage.imageRound = false;
		formOpt = false;
		back = true;

	}

	/**
	 * Must be called before selectUploadPic, because onActivityResult writes the preview into
	 * imageview and uploadPic posts to uploadUrl; both are static.
	 */
	public void initUploadFile(ImageView selectView, String url) {
		uploadUrl = CommunicationUtil.SUFFIX_URL + url;
		BaseActivity.imageview = selectView;
		imageLoader = new DowdloadImage(getApplicationContext());
	}

	public void selectUploadPic() {
		Intent intent = new Intent(this, SelectPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
	}

	/**
	 * Posts the file at picPath under the form field "fiels" with the current AppSession.applyid
	 * as "id"; this activity is registered as the upload progress listener.
	 */
	public void uploadPic() {
		String fileKey = "fiels";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", AppSession.applyid);
		uploadUtil.uploadFile(picPath, fileKey, uploadUrl, params);
	}

	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件响应

	protected static final int TO_UPLOAD_FILE = 1;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;

	public static final int REQUEST_CODE_SELECT_IMG = 99987;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == TO_SELECT_PHOTO) {

				// With RESULT_OK for this request code, data is expected to carry the path extra.
				picPath = data.getStringExtra("photo_path");
				Bitmap bm = BitmapFactory.decodeFile(picPath);

				// The full bitmap is saved, reloaded reduced by getSmallBitmap, and saved again,
				// so picPath ends up pointing at the smaller file, which is what gets uploaded and
				// previewed.
				String bfile = ImageUtil.saveBitmap(this, bm);
				Bitmap sm = ImageUtil.getSmallBitmap(bfile);
				String sfile = ImageUtil.saveBitmap(this, sm);
				BaseActivity.picPath = sfile;
				if (DowdloadImage.imageRound) {
					imageview.setImageBitmap(DowdloadImage.toRoundBitmap(sm));
				} else {
					imageview.setImageBitmap(sm);
				}
				uploadPic();

			}
		}
		// Forwarded for every result, including those not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Default upload target, used until initUploadFile replaces it; the field is shared by all
	 * activities.
	 */
	public static String uploadUrl = CommunicationUtil.SUFFIX_URL + "fileUpload/p/file!upload";
	Map<String, List<File>> uploadFiles;

	@Override
	public void onUploadDone(int responseCode, String message) {

	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
	}

	// 接收分享方式选择结果并发起微信分享
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Option key "0" becomes flag 0 (friend chat); "1" or any other number shares to the
			// timeline.
			if (WX_SHARE_FLAG == message.what) {
				int wx_flag = Integer.parseInt(AppSession.singleBean.getKey());
				wechatShare(wx_flag);
			}
		};
	};
	public static final int WX_SHARE_FLAG = 8880001;

	/**
	 * Posts an empty parameter map; GetPayKeyTask copies the returned values into
	 * CommonPayActivity.
	 */
	public void getKey4Pay() {
		Map<String, Object> param = new HashMap<String, Object>();

		GetPayKeyTask task = new GetPayKeyTask();
		task.url = "appController.do?getPayKey";
		task.method = HttpRequest.HttpMethod.POST;
		task.params = param;
		task.execute();
	}

	/**
	 * Expects AppSession.custom to be set, since its zh value is the lookup key; ReLoginAsyncTask
	 * handles the response.
	 */
	public void reLogin() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("zh", AppSession.custom.getZh());

		ReLoginAsyncTask task = new ReLoginAsyncTask();
		task.url = "appController.do?getCustomByZh";
		task.method = HttpRequest.HttpMethod.POST;
		task.params = param;
		task.execute();
	}

	public void resetPch(String pch) {

	}

	public void reloginSuccess() {

	}

	public void getExamNumber(String lx) {
		// Today's date as yyyy-MM-dd is bound to both of the first two placeholders, so only
		// batches whose kssj..jssj window contains today match, filtered by lx; GetExamNumberTask
		// passes the first pch found to resetPch.
		String today = DataUtils.getDate("yyyy-MM-dd");
		GetExamNumberTask llist = new GetExamNumberTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// 获取考试报名批次
		llist.sql = "  select pch from app_exam_number where kssj <= ? and jssj >= ? and lx = ?";
		llist.sqlParams = new Object[] { today, today, lx };
		llist.execute();
	}

	public void query(int startrow, int pagenum) {

	}

	public void resetNum() {
		AppSession.startrow = 0;
		AppSession.pagenum = 10;
		AppSession.maxrow = 0;
	}

	/**
	 * A null argument is ignored; the entity is written to preferences before the session copy is
	 * replaced.
	 */
	public void resetCustom(CustomEntity custom) throws Exception {
		if (custom != null) {
			SharePreUtils.setUserinfo(custom);
			AppSession.custom = custom;
		}
	}

	/**
	 * With both flags true the right-hand background wins, because it is applied last; text is
	 * always black.
	 */
	public void setNormalTab(TextView tx, boolean left, boolean right) {
		if (left) {
			tx.setBackgroundResource(R.drawable.tab_normal_left);
		}
		if (right) {
			tx.setBackgroundResource(R.drawable.tab_normal_right);
		}
		if (!left && !right) {
			tx.setBackgroundResource(R.drawable.tab_normal);
		}
		tx.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Same selection rules as setNormalTab; this three-argument form keeps black text, while the
	 * two-argument form switches to white.
	 */
	public void setSelectedTabl(TextView tx, boolean left, boolean right) {
		if (left) {
			tx.setBackgroundResource(R.drawable.tab_selected_left);
		}
		if (right) {
			tx.setBackgroundResource(R.drawable.tab_selected_right);
		}
		if (!left && !right) {
			tx.setBackgroundResource(R.drawable.tab_selected);
		}
		tx.setTextColor(Color.parseColor("#000000"));
	}

	public void setNormalTab(TextView tx, boolean left) {

		if (left) {
			tx.setBackgroundResource(R.drawable.tab_normal_left);
		} else {
			tx.setBackgroundResource(R.drawable.tab_normal_right);
		}

		tx.setTextColor(Color.parseColor("#000000"));
	}

	public void setSelectedTabl(TextView tx, boolean left) {
		if (left) {
			tx.setBackgroundResource(R.drawable.tab_selected_left);
		} else {
			tx.setBackgroundResource(R.drawable.tab_selected_right);
		}
		tx.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Back is always reported as handled (true), even when nothing is clicked because the return
	 * button is absent, hidden, or back is false; other keys take the default path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按键监听

			if (findViewById(R.id.return_button) != null && findViewById(R.id.return_button).getVisibility() == View.VISIBLE && back) {
				findViewById(R.id.return_button).callOnClick();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Assumes the layout contains right_text; findViewById returns null otherwise.
	 */
	public void setRightText(String text) {
		TextView righttext = (TextView) findViewById(R.id.right_text);
		righttext.setVisibility(View.VISIBLE);
		righttext.setText(text);
	}

	public void setRightButton(int imageResid, View.OnClickListener listener) {
		ImageView rightButton = (ImageView) findViewById(R.id.right_button);
		rightButton.setImageResource(imageResid);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
	}

	public void setRightText(String text, View.OnClickListener clickListener) {
		TextView righttext = (TextView) findViewById(R.id.right_text);
		righttext.setVisibility(View.VISIBLE);
		righttext.setText(text);
		righttext.setOnClickListener(clickListener);
	}

	public void setLeftButtonClick(View.OnClickListener listener) {
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		TextView return_text = (TextView) findViewById(R.id.retrun_text);
		return_button.setOnClickListener(listener);
		return_text.setOnClickListener(listener);
	}

	/**
	 * Clearing back stops the hardware Back key from firing the return button once it has been
	 * given a custom image and label.
	 */
	public void setLeftImageAndTxt(int resid, String text) {

		showLeftImage();
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		TextView return_text = (TextView) findViewById(R.id.retrun_text);
		return_button.setImageResource(resid);
		return_text.setText(text);
		back = false;
	}

	public void showLeftImage() {
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		return_button.setVisibility(View.VISIBLE);
		TextView return_text = (TextView) findViewById(R.id.retrun_text);
		return_text.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the header's spacing, unlike GONE.
	 */
	public void hiddenLeftImage() {
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		return_button.setVisibility(View.INVISIBLE);
		TextView return_text = (TextView) findViewById(R.id.retrun_text);
		return_text.setVisibility(View.INVISIBLE);
	}

	/**
	 * Titles of 18 or more characters are cut to their first 15 plus "...", so a 20-character
	 * title shows 15 characters and the ellipsis, while a 17-character title is shown whole; null
	 * or empty text goes straight to setText.
	 */
	public void setHeadTitle(String title) {
		TextView head = (TextView) findViewById(R.id.app_title);
		if (StringUtils.isNotEmpty(title) && title.length() >= 18) {
			head.setText(title.substring(0, 15) + "...");
		} else {
			head.setText(title);
		}
	}

	public void setHeadTitle(int restitle) {
		TextView head = (TextView) findViewById(R.id.app_title);
		head.setText(restitle);
	}

	/**
	 * Button and label each get their own listener, so tapping either one goes to clazz.
	 */
	public void setReturnToNewActivity(Class clazz) {
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		return_button.setOnClickListener(new ToBackClickListener(this, clazz));
		TextView return_text = (TextView) findViewById(R.id.retrun_text);
		return_text.setOnClickListener(new ToBackClickListener(this, clazz));
	}

	public void setReturnToClose() {
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		return_button.setOnClickListener(new CloseSelfClickListener(this));
		TextView return_text = (TextView) findViewById(R.id.retrun_text);
		return_text.setOnClickListener(new CloseSelfClickListener(this));
	}

	public void dialogOk() {
	};

	public void dialogCancel() {

	};

	public void leftHuadong() {

	}

	public void rightHuadong() {

	}

	float curPosX;
	float curPosY;
	float posX;
	float posY;
	float dis = 200;

	public void setOnViewTouchListener(View view) {

	}

	public void videoError() {

	}

	public void videoEnd() {

	}

	/**
	 * Flag 0 sends to a chat session, and any other value to the timeline; the current time in
	 * milliseconds serves as the request's transaction id. Requires wxApi from initWxApi.
	 */
	public void wechatShare(int flag) {
		Log.i("wx_share", "分享类型----" + flag);
		// 微信分享
		String url = this.getString(R.string.share_app_url);
		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject web = new WXWebpageObject(url);
		msg.mediaObject = web;
		msg.description = url;
		msg.title = this.getString(R.string.share_app_title) + "，" + this.getString(R.string.share_app_summary);
		msg.description = this.getString(R.string.share_app_summary);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_app2);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	public void setOnLayoutTouchListener(LinearLayout linearLayout) {

	}

	/**
	 * Wraps the HTML fragment nr in a page with a device-width viewport, UTF-8, a light-grey
	 * background, justified text and, when blank is true, a 2em first-line indent. The page is
	 * loaded with a null base URL, so server-relative paths are rewritten first.
	 */
	public void loadWebView4StartTwoBlank(WebView wv, String nr, boolean blank) {
		WebSettings settings = wv.getSettings();
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		settings.setLoadWithOverviewMode(true);
		wv.getSettings().setSupportZoom(true);// 支持缩放
		wv.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		wv.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		wv.getSettings().setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// Returning true after loadUrl keeps followed links inside this WebView instead of handing
		// them to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;

			}
		});
		wv.setVisibility(View.VISIBLE);
		String cssblank = "text-indent:2em;";
		if (!blank) {
			cssblank = "";
		}
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		// Every "/appexam/uploadfile" in the page becomes CommunicationUtil.SUFFIX_URL +
		// "uploadfile", so images referenced by server paths load from the server.
		wv.loadDataWithBaseURL(null, ("<html><head><meta name='viewport' content='width=device-width, initial-scale=1'>"
				+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
				+ "</head>" + "<body style='background-color: #f7f7f7;overflow:auto;" + cssblank
				+ "text-align:justify;" + "'>" + nr + "</body></html>")
				.replace("/appexam/uploadfile", CommunicationUtil.SUFFIX_URL + "uploadfile"),
				"text/html; charset=UTF-8", null, null);

	}

	public void loadWebView(WebView wv, String nr) {
		// Default rendering turns on the first-line indent.
		loadWebView4StartTwoBlank(wv, nr, true);

	}

	/**
	 * A non-empty body is parsed into a CustomEntity and becomes the persisted and session user,
	 * then reloginSuccess runs. An empty body sends the user to LoginActivity and closes this
	 * screen; parse failures show a system-error toast.
	 */
	class ReLoginAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					GsonUtils<CustomEntity> gson = new GsonUtils<CustomEntity>();
					CustomEntity custom = gson.fromJsonToEntity(bean.getBody(), CustomEntity.class);
					if (custom != null) {
						if (AppSession.custom != null) {
							// kcbh, kcmc and znum are copied from the previous session object, so
							// the values held locally survive the refresh.
							custom.setKcbh(AppSession.custom.getKcbh());
							custom.setKcmc(AppSession.custom.getKcmc());
							custom.setZnum(AppSession.custom.getZnum());
						}
						SharePreUtils.setUserinfo(custom);
						AppSession.custom = custom;
						reloginSuccess();
						// A qrzt of "-1" with a non-empty htly shows a dialog that includes htly
						// as the reason for the rollback.
						if ("-1".equals(custom.getQrzt()) && StringUtils.isNotEmpty(custom.getHtly())) {
							ToastUtils.showDialogNoConfirm(BaseActivity.this, "您的考籍注册被回退了，原因：" + custom.getHtly());
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			} else {
				ToastUtils.show("未获取到用户，进入登录页面");
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/**
	 * Reads zfbkey and zfburl from the JSON body into CommonPayActivity's static fields; a missing
	 * key throws, which is caught and shown as a system-error toast, leaving the fields unchanged.
	 */
	class GetPayKeyTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONObject key = new JSONObject(bean.getBody());
					String zfbkey = key.getString("zfbkey");
					String zfburl = key.getString("zfburl");
					CommonPayActivity.ZFB_RSA_PRIVATE = zfbkey;
					CommonPayActivity.ZFB_NODIFY_URL = zfburl;
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			} else {
				ToastUtils.show("获取支付链接失败");
			}

		}
	}

	/**
	 * Wires the three bottom tabs to MenuClickListener and highlights the one at selectindex (0
	 * home, 1 learning, 2 personal); any other index highlights none. Unselected tabs are not
	 * reset, so they keep their layout defaults.
	 */
	public void loadBottom(int selectindex) {
		LinearLayout ll_home = (LinearLayout) findViewById(R.id.ll_home);
		LinearLayout ll_xx = (LinearLayout) findViewById(R.id.ll_xx);
		LinearLayout ll_grzx = (LinearLayout) findViewById(R.id.ll_grzx);
		this.setOnLayoutTouchListener(ll_home);
		this.setOnLayoutTouchListener(ll_xx);
		this.setOnLayoutTouchListener(ll_grzx);

		ImageView btn_home = (ImageView) findViewById(R.id.btn_home);
		TextView tv_home = (TextView) findViewById(R.id.tv_home);

		ImageView btn_xx = (ImageView) findViewById(R.id.btn_xx);
		TextView tv_xx = (TextView) findViewById(R.id.tv_xx);

		ImageView btn_grzx = (ImageView) findViewById(R.id.btn_grzx);
		TextView tv_grzx = (TextView) findViewById(R.id.tv_grzx);

		ll_home.setOnClickListener(new MenuClickListener("home", "首页", this));
		ll_xx.setOnClickListener(new MenuClickListener("xx", "学习中心", this));
		ll_grzx.setOnClickListener(new MenuClickListener("grzx", "个人中心", this));
		if (selectindex == 0) {
			btn_home.setImageResource(R.drawable.icon_home_selected);
			tv_home.setTextColor(Color.parseColor("#02a0e9"));
		}
		if (selectindex == 1) {
			btn_xx.setImageResource(R.drawable.icon_xx_selected);
			tv_xx.setTextColor(Color.parseColor("#02a0e9"));
		}
		if (selectindex == 2) {
			btn_grzx.setImageResource(R.drawable.icon_gr_selected);
			tv_grzx.setTextColor(Color.parseColor("#02a0e9"));
		}

	}

	// 获取考试批次号
	class GetExamNumberTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					if (messages != null && messages.length() > 0) {
						JSONObject item = messages.getJSONObject(0);
						String pch = item.getString("pch");
						resetPch(pch);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

}
