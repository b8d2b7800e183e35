/*
 * Shows the subject list in a grid. onCreate sets the header from AppSession.menuname and calls
 * query, which posts a SQL statement through a BaseAsyncTask. The task's handler turns the
 * response body into a JSONArray and binds it to the grid through VideoTypeItemAdapter.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.VideoTypeItemAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class VideoTypeListActivity extends BaseActivity {
	VideoTypeItemAdapter   itemAdapter;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video_type_list);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		query();
	}
	
	public void query(){
		VideoTypeListTask llist = new  VideoTypeListTask();
		llist.method = HttpRequest.HttpMethod.POST  ;
		llist.url = "appController.do?commonSql" ;
		llist.islist = true ;
		llist.usesql = true;
		// Subjects with bh '9999' are left out, and the rest are listed in ascending bh order.
		llist.sql = "select id ,bh , mc , fm from app_subject where bh != '9999' order by bh asc " ;
		llist.execute();
	}
	
	class VideoTypeListTask extends BaseAsyncTask {
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body leaves the grid without an adapter; a body that is not a JSON array is
			// only logged.
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					GridView gv = (GridView) findViewById(R.id.gv_video_type);
					itemAdapter = new VideoTypeItemAdapter(VideoTypeListActivity.this, messages);
					gv.setAdapter(itemAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
