/*
 * Shows one bulletin. onCreate runs a commonSql query for the row whose id is AppSession.applyid.
 * The handler reads title, content and createtime from the single-object JSON body. It puts the
 * title and date into text views and passes the content to loadWebView. An empty body leaves the
 * views unfilled.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONObject;

//通知公告
public class MessageActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		setHeadTitle("通知公告");
		
		setReturnToClose();
		
		MessageViewAsyncTask dinfo = new MessageViewAsyncTask() ;
		dinfo.method = HttpRequest.HttpMethod.POST ;
		dinfo.url = "appController.do?commonSql" ;
		// Single-row query; the handler parses the body as one JSON object, not an array.
		dinfo.islist = false ;
		dinfo.usesql = true ;
		// date_format returns only year-month-day, so createtime holds no time of day.
		dinfo.sql = " select id , title , content , date_format(bulltime,'%Y-%m-%d') as createtime from app_bulletin where id = ?" ;  
		// Bound to the ?; AppSession.applyid must hold the bulletin id before this screen opens.
		dinfo.sqlParams = new Object[] { AppSession.applyid } ;
		dinfo.execute() ;
		
	}
	
	class MessageViewAsyncTask extends BaseAsyncTask
	{

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// 信息不为空则进行加载.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONObject userObj = new JSONObject(bean.getBody()) ;
					
					// A missing key throws JSONException and a non-string value throws
					// ClassCastException; both reach the catch and show system_error.
					String zt = (String)userObj.get("title") ; //标题
					String nr = (String)userObj.get("content") ; //内容
					
					TextView dtv = (TextView)findViewById(R.id.detail_title_text) ;
					dtv.setText(zt);
					
					TextView detail_time_text = (TextView)findViewById(R.id.detail_time_text) ;
					
					detail_time_text.setText((String)userObj.get("createtime")) ;
					
					WebView wv = (WebView)findViewById(R.id.detail_content) ;
					
					loadWebView(wv, nr) ;
					 
				}catch (Exception e) {
					e.printStackTrace() ;
					ToastUtils.show(R.string.system_error);
				}
			}
		}
	}  
}
