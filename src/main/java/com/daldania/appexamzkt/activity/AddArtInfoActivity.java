/*
 * Loads one record keyed by AppSession.applyid through the generic appController.do?commonSql
 * endpoint, then shows its zmc and xjmc as text and its nr HTML in a WebView. onCreate starts the
 * query at once, and handler fills the views when the response arrives. handler parses the body as
 * a single JSON object, wraps nr in a page with a device-width viewport, and rewrites upload paths
 * to the server prefix before loading it.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONObject;

/**功能：显示知识内容界面*/
public class AddArtInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_art_info);
		
		//以页签名作为标题
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		
		AddArtInfoAsyncTask dinfo = new AddArtInfoAsyncTask();
		dinfo.method = HttpRequest.HttpMethod.POST;
		dinfo.url = "appController.do?commonSql";
		// handler parses the body as one JSON object rather than an array, matching islist set to
		// false.
		dinfo.islist = false;
		dinfo.usesql = true;
		// The left join keeps the section row even when no app_add_info row matches, so nr can
		// come back missing; the ? placeholder is bound from sqlParams.
		dinfo.sql = " select s.zmc , s.xjmc , d.nr from app_section s left join app_add_info d on s.xjbh = d.bid where xjbh = ? ";
		dinfo.sqlParams = new Object[] { AppSession.applyid };
		dinfo.execute();
	}
	
	/**
	 * 异步访问后台请求
	 *
	 */
	class AddArtInfoAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONObject userObj = new JSONObject(bean.getBody());
   				
					// zmc and xjmc are read with get and cast, so a missing key throws, the catch
					// below logs it, and the views stay unfilled.
					String zt = (String)userObj.get("zmc");
					
					String nr = "";
					// nr stays an empty string unless the key is present with non-empty text, so
					// the wrapper page still loads without content.
					if(userObj.has("nr") && userObj.get("nr") != null && StringUtils.isNotEmpty(userObj.get("nr").toString()))
						nr = (String)userObj.get("nr");
					String xjmc = (String)userObj.get("xjmc");
					
					TextView dtv = (TextView) findViewById(R.id.detail_title_text);
					dtv.setText(zt);
					TextView detail_time_text = (TextView) findViewById(R.id.detail_time_text);
					detail_time_text.setText(xjmc);
					WebView wv = (WebView) findViewById(R.id.detail_content);
					//设置webview相关配置
					WebSettings settings = wv.getSettings();
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					settings.setSupportZoom(true);
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					settings.setJavaScriptEnabled(true);
					settings.setBuiltInZoomControls(true);
					// Returning true after loadUrl keeps links clicked inside the content loading
					// in this same WebView rather than passing them on.
					wv.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						};
					});
					wv.setVisibility(View.VISIBLE);
				    //指定编码，图片宽度自适应
					wv.getSettings().setDefaultTextEncodingName("utf-8");
				    // For example, an nr of "<p>x</p>" becomes a full html page with that
				    // paragraph as its body, scaled to the device width and declared as UTF-8.
				    nr = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1'><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body style='background-color: #eef9ff'>" + nr + "</body></html>";
				    // With a null base URL, relative paths cannot resolve, so every occurrence of
				    // /appexam/uploadfile is replaced by CommunicationUtil.SUFFIX_URL followed by
				    // uploadfile.
				    if(nr.indexOf("/appexam/uploadfile") >= 0) {
				    	nr = nr.replace("/appexam/uploadfile", CommunicationUtil.SUFFIX_URL + "uploadfile");
				    }
				    
					wv.loadDataWithBaseURL(null, nr, "text/html; charset=UTF-8", null, null); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
