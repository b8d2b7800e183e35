/*
 * Lists the study records for the session's zh and kcmc, one page at a time. onCreate calls query
 * with AppSession.startrow and AppSession.pagenum. query sends SQL through UseLogTask. Its handler
 * stores maxrow in AppSession and attaches a PageScrollListener to the list. It builds the adapter
 * on the first response and appends each later page to the adapter's array.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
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
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习记录
 **/
public class UseLogListActivity extends BaseActivity {

	/**
	 * Null until the first response arrives, and that null decides whether the handler creates the
	 * adapter or appends to it.
	 */
	UseLogAdapter itemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_log_list);
		setHeadTitle("学习记录");
		setReturnToClose();

		query( AppSession.startrow, AppSession.pagenum);
	}

	/**
	 * 
	 * 方法用途: 分页查询学习记录列表<br>
	 * 
	 * @param startrow
	 * @param pagenum
	 */
	@Override
	public void query(int startrow, int pagenum) {
		UseLogTask llist = new UseLogTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		
		// Only the paging numbers are joined into the text. The LIMIT clause takes an offset and
		// then a count, so startrow 20 and pagenum 10 give the 21st to 30th newest rows. The two ?
		// placeholders are bound from sqlParams.
		llist.sql = "   select xxmk ,  cj , date_format(kssj,'%Y-%m-%d %H:%i')  kssj, date_format(jssj,'%Y-%m-%d %H:%i') jssj"
				+ " from app_use_log"
				+ " where zh = ?"
				+ " and kc = ? "
				+ " order by  kssj desc"
				+ " limit " + startrow + " , " + pagenum + "";
		// Order matters: zh binds the first placeholder and kcmc binds the kc placeholder.
		llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcmc() };

		llist.execute();
	}

	public class UseLogAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Activity activity;
		public JSONArray array;

		public UseLogAdapter(Activity activity, JSONArray array) {
			this.activity = activity;
			this.array = array;
			inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the JSON row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// A recycled convertView is reused, and a new row is inflated only when none is given.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.item_use_log, null);
			}
			try {
				JSONObject obj = array.getJSONObject(position);

				TextView score_text = (TextView) vi.findViewById(R.id.score_text);
				TextView time_text = (TextView) vi.findViewById(R.id.time_text);

				// cj is shown with two decimals, so 85.5 becomes "85.50". If cj is missing or not
				// numeric, the exception is caught and the row is returned without new text.
				DecimalFormat myFormatter = new DecimalFormat("0.00");
				String cjstr = myFormatter.format(obj.getDouble("cj"));

				score_text.setText("得分：" + cjstr + "分            " + obj.get("xxmk"));
				time_text.setText("学习：从" + obj.get("kssj") + "到" + obj.get("jssj"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}

	class UseLogTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					JSONArray messages = new JSONArray(bean.getBody());

					ListView lv = (ListView) findViewById(R.id.score_list);
					// A new PageScrollListener replaces the previous one on each response.
					lv.setOnScrollListener(new PageScrollListener(UseLogListActivity.this, lv));

					AppSession.maxrow = bean.getMaxrow();

					if (itemAdapter == null) {
						itemAdapter = new UseLogAdapter(UseLogListActivity.this, messages);
						lv.setAdapter(itemAdapter);
					} else {

						// GsonUtils.addAll merges the new page's body into the existing array, and
						// notifyDataSetChanged redraws the list.
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody());
						itemAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

}
