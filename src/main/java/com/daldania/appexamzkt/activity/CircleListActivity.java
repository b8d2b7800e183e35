/*
 * Shows a paged list of exam-circle posts for the current user's kcbh, fetched with SQL sent to
 * the commonSql endpoint. Each onResume calls requery, which drops the adapter and resets the
 * AppSession paging fields, and then query builds the statement and runs a CircleListTask. Its
 * handler stores maxrow in AppSession and either creates the adapter or appends the new rows to
 * it. Each row shows the first image, the title, the answer count and the poster, and tapping it
 * hands the row to ApplyIdClickListener under the key "selectedCircle". The two menu areas and the
 * add icon open other screens through MenuClickListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.ApplyIdClickListener;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考友圈列表 帖子
 *
 */
public class CircleListActivity extends BaseActivity {
	ListView lv;
	ImageView iv_add;
	CircleListAdapter itemAdapter;
	TextView tv_wdtz, tv_wdhf, tv_tzlb;
	LinearLayout ll_wdtw, ll_wdhd;

	/**
	 * Picks which of the three SQL variants query builds; onCreate sets it to "1", so the list
	 * shows pinned posts from every poster.
	 */
	String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_list);
		setHeadTitle("考友圈");
		setReturnToClose();
		lv = (ListView) findViewById(R.id.lv_circle);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		ll_wdtw = (LinearLayout) findViewById(R.id.ll_wdtw);
		ll_wdhd = (LinearLayout) findViewById(R.id.ll_wdhd);
		type = "1";
		// Raises the add icon above the list so it stays visible and clickable over the scrolling
		// rows.
		iv_add.bringToFront();		
		ll_wdtw.setOnClickListener(new MenuClickListener("self_circle_q", "我的提问", this));
		ll_wdhd.setOnClickListener(new MenuClickListener("self_circle_a", "我的回答", this));
		iv_add.setOnClickListener(new MenuClickListener("add_circle", "发帖", this));		
		// DowdloadImage.imageRound is a static flag, so setting it here affects every image loader
		// in the app, not just this screen.
		DowdloadImage.imageRound = true;
	}
	/**
	 * Clearing itemAdapter first matters: CircleListTask appends to an existing adapter, so
	 * without this a resume would stack a fresh first page under the old rows.
	 */
	public void requery(){
		if (itemAdapter != null) {
			itemAdapter = null;
			lv.setAdapter(null);
			lv.removeAllViewsInLayout();
		}
		// Restarts paging at the first page; with startrow 0 and pagenum 10 the SQL ends in "limit
		// 0 , 10". maxrow is reset until the response supplies the real total.
		AppSession.startrow = 0;
		AppSession.pagenum = 10;
		AppSession.maxrow = 0;
		query(AppSession.startrow, AppSession.pagenum);
	}
	@Override
	protected void onResume() {
		super.onResume();
		requery();
	}
	@Override
	public void query(int startrow, int pagenum) {
		CircleListTask llist = new CircleListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		
		if ("1".equals(type)) {
			llist.sql = "  select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj , c.tx  from app_exan_circle t "
					+ "left join app_custom c on t.ftryid = c.zh where t.zt = '1' and sfzt = '1' and kcbh = ?"
					+ " order by ftsj desc " + " limit "
					+ startrow + " , " + pagenum;		
			llist.sqlParams = new Object[] { AppSession.custom.getKcbh() };
			
		}else if("2".equals(type)){
			llist.sql = "  select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '1' and ftryid = ?"
					+ " and kcbh = ? order by ftsj desc " + " limit " + startrow + " , " + pagenum;
			llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcbh() };
		}else if("3".equals(type)){
			llist.sql = "  select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '0' and ftryid = ?"
					+ " and kcbh = ? order by ftsj desc " + " limit " + startrow + " , " + pagenum;
			llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcbh() };
		}
		llist.execute();
	}

	/**
	 * Handles a single-post lookup: it takes the first row of the returned array, stores it and
	 * its ID in AppSession, then opens CircleViewActivity. An empty body or empty array opens
	 * nothing.
	 */
	class GetCircleTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isEmpty(bean.getBody()))
				return;
			try {
				JSONArray messages = new JSONArray(bean.getBody());
				if (messages != null && messages.length() > 0) {
					JSONObject obj = messages.getJSONObject(0);
					AppSession.selectedMap.put("selectedCircle", obj);
					AppSession.applyid = obj.getString("ID");
					
					Intent intent = new Intent(CircleListActivity.this,
							CircleViewActivity.class);
					startActivity4Amin(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	
	public class DelCircleAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			// formOpt is cleared before the body check, so it is reset even when the response is
			// empty.
			formOpt = false;
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isEmpty(bean.getBody()))
				return;
			try {
				ToastUtils.show("删除成功");
				// Reloads from the first page so the deleted post disappears from the list.
				requery();

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(R.string.system_error);
			}
		}
	}
	/**
	 * Binds the JSON rows of the list to item_circle views; array is public so CircleListTask can
	 * replace it with the merged array when later pages arrive.
	 */
	public class CircleListAdapter extends BaseAdapter {
		private Activity activity;
		public JSONArray array;

		private LayoutInflater inflater = null;
		public DowdloadImage imageLoader;

		public CircleListAdapter(Activity activity, JSONArray array) {
			this.activity = activity;
			this.array = array;
			inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new DowdloadImage(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the JSON row; callers needing the data read array
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.item_circle, null);
			}
			try {
				JSONObject obj = array.getJSONObject(position);
				ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_tx);
				TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
				TextView tv_xm = (TextView) vi.findViewById(R.id.tv_xm);
				TextView tv_hd = (TextView) vi.findViewById(R.id.tv_hd);
				TextView tv_hd_add = (TextView) vi.findViewById(R.id.tv_hd_add);
				
				// org.json getString and getInt throw when a key is missing, so these reads also
				// act as checks; any failure jumps to the catch, and the view is returned without
				// the remaining fields being set.
				obj.getString("ID");	
				String tp = obj.getString("tx") ;//图片
				String title = obj.getString("BT") ;

				int htcs = obj.getInt("HTCS");
				obj.getInt("YDCS");
				String ftry = obj.getString("FTRY");
				obj.getString("ZTID");
				
				// tx may hold several comma-separated image paths. For "a.jpg,b.jpg" only "a.jpg"
				// is shown, prefixed with SUFFIX_URL. When it is empty, the avatar view is hidden.
				if(StringUtils.isEmpty(tp)){
					iv_info.setVisibility(View.GONE);
				}else{
					iv_info.setVisibility(View.VISIBLE);
					String ftp = tp.split(",")[0];
					ftp = CommunicationUtil.SUFFIX_URL + ftp;
					DowdloadImage.imageRound = true;
					imageLoader.DisplayImage(ftp, iv_info);
				}
				
				tv_title.setText(title);	
				tv_hd.setText(htcs + "回答");
				tv_xm.setText(ftry);
				
				// The whole row and the answer label open the same post view, passing the ID and
				// the row object to be stored as "selectedCircle".
				vi.setOnClickListener(new ApplyIdClickListener("circle_view", "考友圈", CircleListActivity.this, obj.getString("ID"), "selectedCircle", obj));
				tv_hd_add.setOnClickListener(new ApplyIdClickListener("circle_view", "考友圈", CircleListActivity.this, obj.getString("ID"), "selectedCircle", obj));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}

	class CircleListTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body returns before the adapter is touched, so after requery the list
			// simply stays empty.
			if (StringUtils.isEmpty(bean.getBody()))
				return;

			try {
				JSONArray messages = new JSONArray(bean.getBody());
				lv.setOnScrollListener(new PageScrollListener(
						CircleListActivity.this, lv));
				// maxrow is stored for the paging scroll listener, which is reattached on every
				// response.
				AppSession.maxrow = bean.getMaxrow();
				if (itemAdapter == null) {
					itemAdapter = new CircleListAdapter(CircleListActivity.this,
							messages);
					lv.setAdapter(itemAdapter);
				} else {
					// On later pages the new body is merged into the adapter's array, and
					// notifyDataSetChanged redraws the list with the extra rows.
					itemAdapter.array = GsonUtils.addAll(itemAdapter.array,
							bean.getBody());
					itemAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
