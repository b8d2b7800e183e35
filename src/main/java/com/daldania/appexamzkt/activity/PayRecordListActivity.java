/*
 * Shows the logged-in user's payment records, newest first, in a paged list. It uses the same
 * paging pattern as the bulletin list: query with a LIMIT offset and size, create the adapter on
 * the first response, then append later pages. Rows are filtered by the account returned by
 * AppSession.custom.getZh(). The screen title comes from AppSession.menuname.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.RecordAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class PayRecordListActivity extends BaseActivity{

	//缴费记录列表
	RecordAdapter itemAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record_list);
		
		setHeadTitle(AppSession.menuname);
		
		setReturnToClose();
		
		query(AppSession.startrow , AppSession.pagenum);
	}

	@Override
	public void query(int startrow , int pagenum) {
		
		PayRecordTask llist = new PayRecordTask() ;
		llist.method = HttpRequest.HttpMethod.POST ;
		llist.url = "appController.do?commonSql" ;
		llist.islist = true ;
		llist.usesql = true ;
		// sj keeps seconds precision; startrow 20 with pagenum 10 returns records 21 to 30 in
		// descending time.
		llist.sql = "  select bs , spsm , je , date_format(sj ,'%Y-%m-%d %H:%i:%s') as sj, zt from app_custom_pay_record where xm = ? order by sj desc  limit " + startrow +" , "+pagenum +"" ; 
		// Bound to xm; AppSession.custom must be set, so this screen requires a logged-in user.
		llist.sqlParams = new Object[] { AppSession.custom.getZh() } ;
		llist.execute() ;
	}
	
	class PayRecordTask extends BaseAsyncTask
	{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// 信息不为空则进行加载.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody()) ;
					
					ListView lv = (ListView)findViewById(R.id.pay_record_list) ;
					lv.setOnScrollListener(new PageScrollListener(PayRecordListActivity.this , lv)) ;
					
					// Replaces the shared maxrow with this list's total from the response.
					AppSession.maxrow = bean.getMaxrow() ;
					
					if(itemAdapter == null){
						itemAdapter = new RecordAdapter(PayRecordListActivity.this, messages);
						lv.setAdapter(itemAdapter);
					}else{
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody()) ; 
						itemAdapter.notifyDataSetChanged() ;
					}
				}catch (Exception e) {
					// Parse errors are only logged here, with no toast, so a failure leaves the
					// list as it was.
					e.printStackTrace() ;
				}
			}
		}
	}  
}
