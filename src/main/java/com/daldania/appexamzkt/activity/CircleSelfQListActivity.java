/*
 * Lists the current user's own questions or answers in the exam circle, choosing between them by
 * AppSession.menuid. onCreate queries with whatever paging values AppSession already holds, and
 * CircleSelfListTask creates or extends the adapter and records maxrow. Tapping a row runs a
 * CricleViewAsyncTask for that id, which stores the single returned post as "selectedCircle" in
 * AppSession.selectedMap and opens CircleViewActivity.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的提问 / 我的回答
 *
 */
public class CircleSelfQListActivity extends BaseActivity{
	ListView lv_self_q;
	CircleSelfListAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_self_qlist);
		
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		lv_self_q = (ListView) findViewById(R.id.lv_self_q);		
		// startrow and pagenum are not reset here, so the first page depends on the values left in
		// AppSession before this screen opened.
		query(AppSession.startrow, AppSession.pagenum);
	}

	@Override
	public void query(int startrow, int pagenum) {
		CircleSelfListTask llist = new CircleSelfListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// For "self_circle_q", the id and title come from the user's own posts (sfzt '1', bt). For
		// any other menuid they come from the user's replies (sfzt '0'), with ztid as the id and
		// nr as the title. Both shapes therefore expose id, title and htsj, so the adapter reads
		// them the same way.
		if("self_circle_q".equals(AppSession.menuid)){
			llist.sql = "  select t.id  , t.bt title , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '1' and ftryid = ?"
					+ " and kcbh = ? order by ftsj desc " + " limit " + startrow + " , " + pagenum;
		}else{
			llist.sql = "  select t.ztid id , t.nr title , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '0' and ftryid = ?"
					+ " and kcbh = ? order by ftsj desc " + " limit " + startrow + " , " + pagenum;
		}
		llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcbh() };
		llist.execute();
	}
	class CircleSelfListTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body leaves the existing list and the scroll listener unchanged.
			if (StringUtils.isEmpty(bean.getBody()))
				return;
			
			try {
				JSONArray messages = new JSONArray(bean.getBody());
				lv_self_q.setOnScrollListener(new PageScrollListener(
						CircleSelfQListActivity.this, lv_self_q));				
				AppSession.maxrow = bean.getMaxrow();
				if (adapter == null) {
					adapter = new CircleSelfListAdapter(CircleSelfQListActivity.this, messages);
					lv_self_q.setAdapter(adapter);
				} else {
					// Later pages are merged into the current array, so rows accumulate in query
					// order.
					adapter.array = GsonUtils.addAll(
							adapter.array, bean.getBody());
					adapter.notifyDataSetChanged();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Binds each id/title/time row to item_self_circle and makes the whole row open the post
	 * detail.
	 */
	public class CircleSelfListAdapter extends BaseAdapter {
		private Activity activity;
		public JSONArray array;

		private LayoutInflater inflater = null;
		public DowdloadImage imageLoader;

		public CircleSelfListAdapter(Activity activity, JSONArray array) {
			this.activity = activity;
			this.array = array;
			inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.imageLoader = new DowdloadImage(
					activity.getApplicationContext());
		}

		public int getCount() {
			return array.length();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.item_self_circle, null);
			try {
				JSONObject obj = array.getJSONObject(position);
				
				TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
				TextView tv_sj = (TextView) vi.findViewById(R.id.tv_sj);	
				
				// The id is final because the click listener below captures it. For reply rows it
				// is the ztid, so the tap opens the thread that was answered.
				final String id = obj.getString("id");
				String title = obj.getString("title") ;
				String htsj = obj.getString("htsj") ;
				
				tv_title.setText(title);
				tv_title.setText(title);
				tv_sj.setText(htsj);
				
				vi.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// applyid is set before the request so the detail screen can read it once
						// the response arrives.
						AppSession.applyid = id;
						CricleViewAsyncTask dinfo = new CricleViewAsyncTask();
						dinfo.method = HttpRequest.HttpMethod.POST;
						dinfo.url = "appController.do?commonSql";
						// islist false with a lookup by id expects one record, which the handler
						// parses as a JSONObject rather than an array.
						dinfo.islist = false;
						dinfo.usesql = true;

						dinfo.sql =  " select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where id = ?";
						dinfo.sqlParams = new Object[] { id };
						dinfo.execute();
					}
				});
 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}

	class CricleViewAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isEmpty(bean.getBody()))
				return;
			try {
				// A body that is not a single JSON object throws here, so nothing is stored and no
				// screen opens.
				JSONObject userObj = new JSONObject(bean.getBody());
				
				// Uses the same "selectedCircle" key as CircleListActivity, so CircleViewActivity
				// gets the post the same way from either list.
				AppSession.selectedMap.put("selectedCircle", userObj);
				Intent intent = new Intent(CircleSelfQListActivity.this, CircleViewActivity.class);
				startActivity4Amin(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}
}
