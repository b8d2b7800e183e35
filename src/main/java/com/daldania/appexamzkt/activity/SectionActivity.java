/*
 * Lists the sections of the user's course, each with question counts and done-question tallies,
 * and switches between practice and exam mode. onCreate resets AppSession.examMode and
 * AppSetting.viewAnswer to false and wires two tabs that set examMode and swap their styles.
 * onResume runs query on every return to the screen. SectionListTask turns each returned row into
 * a map and installs a fresh SectionAdapter each time.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.SectionAdapter;
import com.daldania.appexamzkt.bean.AppSetting;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.JSONHelper;
import com.daldania.appexamzkt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SectionActivity extends BaseActivity {
	SectionAdapter itemAdapter;
	TextView tv_kaoshi;
	TextView tv_lianxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		
		tv_lianxi = (TextView) findViewById(R.id.tv_lianxi);
		tv_kaoshi = (TextView) findViewById(R.id.tv_kaoshi);
		
		// Each new screen starts in practice mode with viewAnswer off, whichever mode was used
		// last.
		AppSession.examMode = false;
		AppSetting.viewAnswer = false;
		tv_lianxi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AppSession.examMode = false;
				setNormalTab(tv_kaoshi, false);
				setSelectedTabl(tv_lianxi, true);
			}
		});
		tv_kaoshi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AppSession.examMode = true;
				setNormalTab(tv_lianxi, true);
				setSelectedTabl(tv_kaoshi, false);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate reloads the counts every time the screen comes
		// back to the foreground.
		query();
	}

	public void query() {
		SectionListTask llist = new SectionListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// jnum, snum, mnum and qnum count rows in four question tables whose jbh equals the
		// section's xjbh; zqs and cws count the user's APP_DONE_QUESTION rows for that section
		// with zq '1' and zq '0'. Sections whose xjbh ends in 9999 are excluded, and with no LIMIT
		// the whole list arrives in one reply.
		llist.sql = " select id , xjbh , xjmc , zbh , zmc , "
				+ " (select count(1) from app_judge where jbh = s.xjbh) as jnum,  "
				+ " (select count(1) from app_single_selector where jbh = s.xjbh) as snum,  "
				+ " (select count(1) from app_multi_selector where jbh = s.xjbh) as mnum"
				+" , (select count(1) from app_question where jbh = s.xjbh) as qnum, "
				+" (select count(1) from APP_DONE_QUESTION where zh = ? and zq = '1' and djbh = s.xjbh ) zqs , "
				+" (select count(1) from APP_DONE_QUESTION where zh = ? and zq = '0' and djbh = s.xjbh ) cws  "
				+" from app_section s where kcbh = ? and xjbh not like '%9999' order by xjbh asc  ";
		// The values must follow the order of the placeholders: zh for zqs, zh for cws, then kcbh
		// for the outer filter.
		llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getZh(), AppSession.custom.getKcbh() };
		llist.execute();
	}

	class SectionListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);

			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					JSONArray messages = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.section_list);
					lv.setOnScrollListener(new PageScrollListener(
							SectionActivity.this, lv));
					AppSession.maxrow = bean.getMaxrow();
					// Each JSON object is flattened by JSONHelper.parseJSON2Map and added as a raw
					// Map to the list the adapter expects.
					List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
					for (int i = 0; i < messages.length(); i++) {
						Map map = JSONHelper
								.parseJSON2Map(messages.getJSONObject(i));
						datalist.add(map);
					}

					// A new adapter replaces the old one on every reply rather than appending,
					// because each query returns the full section list.
					itemAdapter = new SectionAdapter(SectionActivity.this,
							datalist);
					lv.setAdapter(itemAdapter);

				} catch (Exception e) {
					// Any failure is only logged, leaving the previous list on screen.
					e.printStackTrace();
				}
			}

		}
	}
}
