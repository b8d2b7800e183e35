/*
 * Start screen for exams. It hides the left header button, shows bottom bar entry 3, and fills a
 * grid from one commonSql query. The query lists chapters with kcbh '9999' in zbh order, and the
 * rows returned by the server are handed to ExamSubjectAdapter.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ExamSubjectAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class ExamHomeActivity extends BaseActivity {

	ExamSubjectAdapter itemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_home);
		//隐藏左侧按钮
		hiddenLeftImage();
		//加载底部按钮
		loadBottom(3);
		//加载课程VIEW对象
		query();
	}
	
	//加载项目对象
	public void query() {
		ExamSubjectListTask llist = new ExamSubjectListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		// A generic SQL endpoint: the query text travels in the request and, with islist set, is
		// expected to return rows.
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		llist.sql = " select zbh , zmc , tp from app_chapter where kcbh = '9999' order by zbh asc ";
		llist.execute();
	}
	
	class ExamSubjectListTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body leaves the grid as it was. A body that is not a JSON array is printed
			// and also leaves the grid empty.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
				    JSONArray messages = new JSONArray(bean.getBody());
				    GridView gv = (GridView) findViewById(R.id.gv_exam_home);
				    
				    itemAdapter = new ExamSubjectAdapter(ExamHomeActivity.this , messages);
					gv.setAdapter(itemAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
