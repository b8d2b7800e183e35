/*
 * Loads one article record from the server's commonSql endpoint and shows it on screen. onCreate
 * picks the query and its one parameter from AppSession. The inner task's handler parses the reply
 * body as a single JSON object with "title" and "content" keys. For the "href_art" menu the title
 * is handed to SystemUtils.openUrl4DefalutWeb. For any other menu the title goes into a text view
 * and the content is wrapped in an HTML page and shown in a WebView. Any parse or view error is
 * caught and only printed.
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
import com.daldania.appexamzkt.util.SystemUtils;

import org.json.JSONObject;

public class ArtInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_info);
		setReturnToClose();
		
		// islist is false because the handler parses the body as one JSON object, not as an array.
		MessageViewAsyncTask detailTask = new MessageViewAsyncTask();
		detailTask.method = HttpRequest.HttpMethod.POST;
		detailTask.url = "appController.do?commonSql";

		detailTask.islist = false;
		detailTask.usesql = true;
		// Both "sys_art" and "href_art" read APP_ADD_INFO keyed by AppSession.menuname. Every
		// other menu reads app_art_text by AppSession.applyid. The aliases title and content must
		// match the keys the handler reads.
		if ("sys_art".equals(AppSession.menuid) || "href_art".equals(AppSession.menuid)) {
			detailTask.sql = " select twbt title , nr content "
					+ " from APP_ADD_INFO where bid = ?";	// bid
			detailTask.sqlParams = new Object[] { AppSession.menuname };
		} else {
			detailTask.sql = " select id , bt title , nr content ,"
						+ " date_format(cjsj ,'%Y-%m-%d') as createtime"
						+ " from app_art_text where id = ?";	// id
			detailTask.sqlParams = new Object[] { AppSession.applyid };
		}
		setHeadTitle(R.string.app_name);
		// All task fields are set before execute, so the request is built from the final values.
		detailTask.execute();
	}

	class MessageViewAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			
			// With an empty body nothing is shown and no error is raised.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				JSONObject article;
				try {
					article = new JSONObject(bean.getBody());
					// get throws if a key is missing, and the cast throws if the value is not a
					// String. Both are caught below and leave the views unchanged.
					String title = (String) article.get("title");
					String content = (String) article.get("content");
					
					TextView dtv = (TextView) findViewById(R.id.detail_title_text);
					TextView detail_time_text = (TextView) findViewById(R.id.detail_time_text);
					// 自定义链接
					if ("href_art".equals(AppSession.menuid)) {
						// For this menu the title value is not displayed. The title view and the
						// WebView are left as they are.
						SystemUtils.openUrl4DefalutWeb(title, ArtInfoActivity.this, true);
					} else {
						dtv.setVisibility(View.VISIBLE);
						detail_time_text.setVisibility(View.VISIBLE);
						dtv.setText(title);
						// The time view is made visible and then set GONE, so only the title ends
						// up showing.
						detail_time_text.setVisibility(View.GONE);

						WebView wv = (WebView) findViewById(R.id.detail_content);
						// Wide viewport together with overview mode makes the page zoom out to fit
						// its content width. Built-in controls allow pinch and button zoom.
						WebSettings settings = wv.getSettings();
						// content重新设置函数，可根据获取的内容宽度，重新计算大小
						settings.setUseWideViewPort(true);
						settings.setLoadWithOverviewMode(true);
						settings.setSupportZoom(true);// 支持变焦  
						settings.setUseWideViewPort(true);//将图片调整到适合webview的大小  
						settings.setLoadWithOverviewMode(true); 
						settings.setJavaScriptEnabled(true);
						settings.setBuiltInZoomControls(true);// 设置显示缩放按钮 
						// Loading the URL here and returning true keeps links clicked inside the
						// article in this WebView.
						wv.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
						wv.setVisibility(View.VISIBLE);
						wv.getSettings().setDefaultTextEncodingName("utf-8");
						// The fragment is wrapped in a full page that uses the device width, UTF-8
						// and a light background.
						content = "<html>"
								+ "<head>"
								+ "<meta name='viewport' content='width=device-width, initial-scale=1'>"
								+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
								+ "</head>"
								+ "<body style='background-color: #eef9ff'>"+ content +"</body></html>";

						// 将相对的上传文件路径替换为服务器地址
						content = content.replace("/appexam/uploadfile", CommunicationUtil.SUFFIX_URL + "uploadfile");
						// After the replace, "/appexam/uploadfile/a.jpg" becomes SUFFIX_URL +
						// "uploadfile/a.jpg". This matters because the null base URL leaves
						// relative paths with no server to resolve against.
						wv.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", null, null) ;
					}
				} catch (Exception e) {
					// Failures are only logged, so the screen stays blank.
					e.printStackTrace();
				}
			}
		}
	}

}
