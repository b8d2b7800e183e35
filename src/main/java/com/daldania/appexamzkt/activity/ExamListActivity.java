/*
 * Lists the exam papers for the current course and menu entry. It also sets the session values
 * that ExamActivity reads later: examMode, xxmk and htpf. A tab pair lets the user choose
 * examMode, except on menus icon_xx_4 and icon_xx_5, where the tabs are hidden and query forces
 * examMode on. The list is queried again on every resume.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ExamAdapter;
import com.daldania.appexamzkt.bean.AppSetting;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

public class ExamListActivity extends BaseActivity {

	ExamAdapter itemAdapter;
	
	LinearLayout tab_mode;
	
	TextView tv_lianxi , tv_kaoshi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_list);
		
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		
		// Each visit starts with examMode off; the tabs or the menu choice in query may turn it
		// on.
		AppSession.examMode = false;
		
		tab_mode = (LinearLayout) findViewById(R.id.tab_mode);
		//隐藏模式切换
		if ("icon_xx_4".equals(AppSession.subjectMenuid) || "icon_xx_5".equals(AppSession.subjectMenuid)) {
			tab_mode.setVisibility(View.GONE);
		} else {
			tab_mode.setVisibility(View.VISIBLE);
		}		
		tv_lianxi = (TextView) findViewById(R.id.tv_lianxi);
		tv_kaoshi = (TextView) findViewById(R.id.tv_kaoshi);
		
		tv_lianxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppSession.examMode = false;
				setNormalTab(tv_kaoshi , false);
				setSelectedTabl(tv_lianxi , true);
			}
		});
		
		tv_kaoshi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AppSession.examMode = true;
				setNormalTab(tv_lianxi , true);
				setSelectedTabl(tv_kaoshi , false);
			}
		});
		
		query();
	}
	
	/**
	 * Also runs right after onCreate, so on first display the list is requested a second time.
	 * Clearing viewAnswer keeps answers hidden for the next paper.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppSetting.viewAnswer = false;
		query();
	}

	public void query() {
		ExamListTask llist = new ExamListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// Defaults to "0"; only icon_xx_5 sets it to "1".
		AppSession.htpf = "0";
		if ("icon_xx_3".equals(AppSession.subjectMenuid)) {
			AppSession.xxmk = "历年真题";
			// The three ? placeholders are bound in order to zh, kcbh and kcbh: the count of this
			// student's scores, the course filter, and the prefix joined to the fixed suffix by
			// concat. With kcbh "K01", zbh must equal "K019999".
			llist.sql = "  select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?" + 
		") testnum from exam_paper t where kcbm = ?" + 
		" and status = '1' and zbh = concat(?, '9999') order by lx asc , sxh asc " ;
		} else if ("icon_xx_4".equals(AppSession.subjectMenuid)) {
			// Overrides any tab choice, since the tabs are hidden for this menu.
			AppSession.examMode = true;
			AppSession.xxmk = "模拟考试";
			llist.sql = "  select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?" + 
					") testnum from exam_paper t where kcbm = ?" + 
					" and status = '1' and jbh = concat(?, '99979999') order by lx asc , sxh asc " ;
		} else if ("icon_xx_5".equals(AppSession.subjectMenuid)) {
			AppSession.examMode = true;
			AppSession.htpf = "1";
			AppSession.xxmk = "过程考核";
			llist.sql = "  select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?" + 
					") testnum from exam_paper t where kcbm = ?" + 
					" and status = '1' and jbh = concat(?, '99989999') order by lx asc , sxh asc " ;
		}
		llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcbh(), AppSession.custom.getKcbh() };
		llist.execute();
	}
	
	class ExamListTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			ListView lv = (ListView) findViewById(R.id.lv_examlist);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
				    JSONArray messages = new JSONArray(bean.getBody());
				    ExamAdapter examAdapter = new ExamAdapter(ExamListActivity.this , messages);
				    lv.setAdapter(examAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An empty body sets an empty adapter, so rows from an earlier query do not stay
				// on screen.
				itemAdapter = new ExamAdapter(ExamListActivity.this , new JSONArray());
				lv.setAdapter(itemAdapter);
			}
		}
	}
}
