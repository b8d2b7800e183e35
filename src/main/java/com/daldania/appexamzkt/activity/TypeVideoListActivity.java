/*
 * Shows a grid of videos for a category chosen earlier and kept in AppSession. The header shows
 * AppSession.menuname, the table is picked from AppSession.videoTable, and AppSession.selecttype
 * is bound as the single SQL parameter. Both query forms return the same five columns, id, spfm,
 * spmc, splj and vip, so one HVideoAdapter can render either table. The task's handler fills the
 * grid once, when a reply with a non-empty JSON array body arrives.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.HVideoAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;

/**
 * 视频列表：课程分类（app_video 的 kcbh）或“更多”（app_spc_video 的 splx），
 * 由 VideoTypeListener 放入 AppSession.selecttype 与 AppSession.videoTable。
 */
public class TypeVideoListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_type_list);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();

		TypeVideoListTask llist = new TypeVideoListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// Only the exact value "app_spc_video" selects that table; any other value, including
		// null, falls through to app_video.
		if ("app_spc_video".equals(AppSession.videoTable)) {
			llist.sql = "  select id , spfm , spmc , splj , vip from app_spc_video where splx = ? order by zd asc , cjsj desc ";
		} else {
			// 课程视频没有封面和会员级别
			llist.sql = "  select id , '' spfm , spmc , splj , 0 vip from app_video where kcbh = ? order by zbh asc , sxh asc ";
		}
		// Each query has exactly one placeholder, so this one-element array fills it in either
		// branch.
		llist.sqlParams = new Object[] { AppSession.selecttype };
		llist.execute();
	}

	class TypeVideoListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body leaves the grid empty; a body that is not a JSON array is caught and
			// printed.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					GridView gv = (GridView) findViewById(R.id.gv_video_type);
					gv.setAdapter(new HVideoAdapter(TypeVideoListActivity.this, new JSONArray(bean.getBody())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
