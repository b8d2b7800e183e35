/*
 * Shows a paged list of articles whose type is AppSession.selecttype. onCreate runs the first page
 * query using the session's startrow and pagenum. Each reply body is parsed as a JSON array, and
 * AppSession.maxrow is updated from it. The first non-empty page creates the adapter, and later
 * pages are appended to its array. query is an override, and each reply attaches a
 * PageScrollListener that is given this activity.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ArtInfoAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class ArtInfoListActivity extends BaseActivity {
	/**
	 * The adapter stays null until the first non-empty page arrives. Whether it exists decides
	 * between creating it and appending to it.
	 */
	ArtInfoAdapter itemAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_info_list);

		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		
		query(AppSession.startrow, AppSession.pagenum);
	}

	@Override
	public void query(int startrow , int pagenum) {		
		MessageListTask listTask = new MessageListTask();
		listTask.method = HttpRequest.HttpMethod.POST;
		listTask.url = "appController.do?commonSql";

		listTask.islist = true;
		listTask.usesql = true;
		// Rows are ordered by zd ascending, then by cjsj newest first. They are paged with LIMIT
		// offset, count: for example, startrow 20 and pagenum 10 yields rows 21 to 30.
		listTask.sql = "   select id , bt , tp  from app_art_text where lx = ? "
					+ " order by  zd  asc ,"
					+ "  cjsj desc  limit " + startrow + " , " + pagenum;
		listTask.sqlParams = new Object[] { AppSession.selecttype };
		listTask.execute();
	}
	
	class MessageListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			
			if (StringUtils.isNotEmpty(bean.getBody())) {
				
				JSONArray messages = null;
				try {
					messages = new JSONArray(bean.getBody());
					
					ListView lv = (ListView) findViewById(R.id.art_info_list);
					// A new scroll listener is set on every page reply and replaces the previous
					// one.
					lv.setOnScrollListener(new PageScrollListener(ArtInfoListActivity.this , lv));
					// The total row count is kept in the shared session, where other code can
					// compare it with rows already loaded.
					AppSession.maxrow = bean.getMaxrow();
					if (itemAdapter == null) {
						itemAdapter = new ArtInfoAdapter(ArtInfoListActivity.this, messages);
						lv.setAdapter(itemAdapter);
					} else {
						// Later pages merge the raw body into the existing array.
						// notifyDataSetChanged redraws the list without recreating the adapter.
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody());
						itemAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// On a parse failure the list keeps whatever rows it already had.
					e.printStackTrace();
				}
				
				
			}
		}
	}

	
}
