/*
 * Shows a paged list of bulletins. query builds a commonSql request using a LIMIT offset and a
 * page size; onCreate calls it with AppSession.startrow and AppSession.pagenum. The first response
 * creates the adapter, and later responses append rows to it through GsonUtils.addAll. After each
 * response whose body is empty or parses, updateInfoTime posts the user's id to record the view,
 * and its reply is ignored.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.MessageAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONArray;

public class MessageListActivity extends BaseActivity{

	//消息列表
	ListView messageList ;
	
	MessageAdapter itemAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		
		setHeadTitle("通知公告");
		
		setReturnToClose();
		
		query(AppSession.startrow , AppSession.pagenum);
	}

	//更新查看时间
	public void updateInfoTime(){
		
		// The id goes into the URL query string, not form params; AppSession.custom must be
		// non-null or this throws.
		String url = "appController.do?updateInfoTime&id="+AppSession.custom.getId() ;
		UpdateInfoTime task = new UpdateInfoTime() ;
		task.method = HttpRequest.HttpMethod.POST ;
		task.url = url ;
		task.execute() ;
		
	}
	
	class UpdateInfoTime extends BaseAsyncTask
	{

		/**
		 * Left empty on purpose because the reply carries nothing to show.
		 */
		@Override
		protected void handler(String result) {
			
		}
	}  

	@Override
	public void query(int startrow , int pagenum) {
		MessageListTask llist = new MessageListTask() ;
		llist.method = HttpRequest.HttpMethod.POST ;
		llist.url = "appController.do?commonSql" ;
		llist.islist = true ;
		llist.usesql = true ;
		// Pinned rows come first (zd ascending), then the newest; startrow 0 with pagenum 10
		// returns the first ten, and offset 10 returns the next ten.
		llist.sql = "   select id , title , date_format(bulltime , '%Y-%m-%d') as bulltime from app_bulletin  order by  zd asc ,  bulltime desc  limit " + startrow +" , "+pagenum +"" ; 
		llist.execute() ;
	}
	
	class MessageListTask extends BaseAsyncTask
	{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// 信息不为空则进行加载.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody()) ;
					
					ListView lv = (ListView)findViewById(R.id.message_list) ;
					// A fresh scroll listener is attached on every page response and replaces the
					// previous one.
					lv.setOnScrollListener(new PageScrollListener(MessageListActivity.this , lv)) ;
					
					// Overwrites the session-wide maxrow with this query's total from the
					// response.
					AppSession.maxrow = bean.getMaxrow() ;
					
					// Null only on the first response; later pages are merged into the existing
					// array so rows already shown stay in the list.
					if(itemAdapter == null){
						itemAdapter = new MessageAdapter(MessageListActivity.this, messages);
						lv.setAdapter(itemAdapter);
					}else{
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody()) ; 
						itemAdapter.notifyDataSetChanged() ;
					}
				}catch (Exception e) {
					e.printStackTrace() ;
					ToastUtils.show(R.string.system_error);
					// Returning here skips updateInfoTime when parsing fails, while an empty body
					// still reaches it.
					return;
				}
			}
			updateInfoTime();
		}
	}  
}
