/*
 * Shows the user's questions and answers, ten rows per page, newest first, filtered by the user's
 * zh. onResume resets the session paging values and the adapter, then loads the first page. Each
 * response either creates the adapter or appends its rows, and it also records maxrow and attaches
 * the scroll listener that drives further pages. The header button opens the "add_qa" menu action.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ExamQaAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class ExamQaListActivity extends BaseActivity {

	ExamQaAdapter qaAdapter;
	ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_qa_list);
		list = (ListView) findViewById(R.id.qa_list);
		
		setReturnToClose();
		setHeadTitle("学习咨询");
		
		setRightText("提问", new MenuClickListener("add_qa" , "提问" , this));
	}
	
	@Override
	public void query(int startrow, int pagenum) {
		ExamQaListTask llist = new ExamQaListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		llist.sql = "   select id , twry , twryxm ,date_format(twsj,'%Y-%m-%d %H:%i') twsj, kcbh, kc ,twbt , twnr , hdry , hdryxm"
			+ " ,  hdnr ,date_format(hdsj,'%Y-%m-%d %H:%i') hdsj , sfhd from app_exam_qa where twry = ?"
			+" order by twsj desc " + " limit " + startrow + " , " + pagenum;
		llist.sqlParams = new Object[] { AppSession.custom.getZh() };
		llist.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		AppSession.startrow = 0;
		AppSession.pagenum = 10;
		AppSession.maxrow = 0;
		// A null adapter makes the next response build a fresh list rather than append to the old
		// one.
		qaAdapter=null;
		query(AppSession.startrow , AppSession.pagenum);
	}
	
	class ExamQaListTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
				    JSONArray messages = new JSONArray(bean.getBody());
				    ListView lv = (ListView) findViewById(R.id.qa_list);
					// A new listener is attached on every response, replacing the previous one.
					lv.setOnScrollListener(new PageScrollListener(
							ExamQaListActivity.this, lv));
					
					AppSession.maxrow = bean.getMaxrow();
					// The first page creates the adapter; later pages are merged into its array
					// and the view is refreshed.
					if (qaAdapter == null) {
						qaAdapter = new ExamQaAdapter(ExamQaListActivity.this , messages);
						lv.setAdapter(qaAdapter);
					} else {
						qaAdapter.array = GsonUtils.addAll(qaAdapter.array , bean.getBody());
						qaAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
