/*
 * Shows the signed-in user's exam scores, newest first, one page at a time. onCreate calls query
 * with AppSession.startrow and AppSession.pagenum. query builds a commonSql request whose LIMIT
 * clause comes from those two numbers, with the user's zh as the bound parameter. ScoreListTask
 * builds the adapter from the first page, appends later pages to it, and attaches a
 * PageScrollListener on each reply.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ScoreAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class ScoreListActivity extends BaseActivity {
	ScoreAdapter itemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		setHeadTitle("成绩查询");
		setReturnToClose();
		query(AppSession.startrow, AppSession.pagenum);
	}

	@Override
	public void query(int startrow, int pagenum) {
		ScoreListTask llist = new ScoreListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// The offset and count are joined into a MySQL-style "limit offset , count"; startrow 20
		// with pagenum 10 yields "limit 20 , 10", which returns rows 21 to 30 of the newest-first
		// order.
		llist.sql = "   select paper_name , date_format(starttime , '%Y-%m-%d %H:%i:%S') as starttime , score from exam_score where stu_id = ?"
				+ "  order by  starttime desc  limit " + startrow + " , "
				+ pagenum;
		// AppSession.custom must already be set, as RegActivity does, or getZh() cannot be called.
		llist.sqlParams = new Object[] { AppSession.custom.getZh() };
		llist.execute();
	}

	class ScoreListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);

			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					JSONArray messages = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.score_list);
					lv.setOnScrollListener(new PageScrollListener(
							ScoreListActivity.this, lv));
					// The total row count from the reply is stored in the session alongside the
					// page values.
					AppSession.maxrow = bean.getMaxrow();
					// The first reply creates the adapter; later replies merge their rows into the
					// existing array and notify it, so earlier pages stay in the list.
					if (itemAdapter == null) {
						itemAdapter = new ScoreAdapter(ScoreListActivity.this,
								messages);
						lv.setAdapter(itemAdapter);
					} else {
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array,
								bean.getBody());
						itemAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					// Parse or view errors are only logged, so the list keeps what it showed
					// before.
					e.printStackTrace();
				}
			}

		}
	}
}
