/*
 * Looks up wzap values in app_exam_position for the entered sfz or zkz plus a pch, and lists them.
 * The accepted pch comes through the resetPch override, which stores it in cpch and prefills
 * tv_pch; query4List refuses any other value. Each PositionListTask response replaces the list
 * adapter, including empty results.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryPositionActivity extends BaseActivity {
	
	ListView lv_text_result;
	EditText tv_sfz,tv_zkz,tv_pch;
	TextView btn_query;
	PositionAdapter itemAdapter;
	
	private String cpch; //当前批次号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_position);
		setReturnToClose();
		setHeadTitle(AppSession.menuname);
		
		lv_text_result = (ListView) findViewById(R.id.lv_text_result);
		btn_query = (TextView) findViewById(R.id.btn_query);
		tv_sfz = (EditText) findViewById(R.id.tv_sfz);
		tv_zkz = (EditText) findViewById(R.id.tv_zkz);
		tv_pch = (EditText) findViewById(R.id.tv_pch);
		
		// The argument is the same literal fixed as kwlx in the query's SQL.
		getExamNumber("省考考位");
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query4List();
			}
		});
	}
	
	@Override
	public void resetPch(String pch) {
		cpch = pch;
		tv_pch.setText(cpch);
	}
	
	public void query4List( ) {
		String sfz =  tv_sfz.getText().toString(); 
		String zkz =  tv_zkz.getText().toString(); 
		String pch =  tv_pch.getText().toString();
		
		// Checks run in order: at least one of sfz and zkz, then a non-empty pch, then pch equal
		// to cpch. While cpch is still null, every non-empty pch is refused.
		if(StringUtils.isEmpty(sfz) && StringUtils.isEmpty(zkz)){
			ToastUtils.show("请输入准考证号进行查询");
			return;
		}else if(StringUtils.isEmpty(pch)){
			ToastUtils.show("请输入批次号");
			return;
		}else if(!pch.equals(cpch)){
			ToastUtils.show("暂未开放");
			return;
		}
		
		PositionListTask llist = new PositionListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// Both fields are bound even when one is empty, and a row matching either one is selected
		// as long as its pch also matches.
		llist.sql = "  select wzap from app_exam_position where (sfz = ? or zkz = ?) and pch = ? and kwlx = '省考考位' ";
		llist.sqlParams = new Object[] { sfz, zkz, pch };

		llist.execute();
	}
	
	class PositionListTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// A body of "[]" is handled like an empty one. Both cases show a toast and set an
			// empty adapter, which clears the results of an earlier query.
			if (StringUtils.isNotEmpty(bean.getBody()) && !"[]".equals(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					itemAdapter = new PositionAdapter(QueryPositionActivity.this, messages);
					lv_text_result.setAdapter(itemAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.show("无查询结果");
				itemAdapter = new PositionAdapter(QueryPositionActivity.this, new JSONArray());
				lv_text_result.setAdapter(itemAdapter);
			}
		}
	}
	
	public class PositionAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Activity activity;
		
		public JSONArray array ;

		public PositionAdapter(Activity a, JSONArray array) {
			activity = a;
			this.array = array;
			
			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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

		/**
		 * Reuses convertView when given and shows the row's wzap. A row that fails to parse is
		 * logged and returned with whatever text the reused view already held.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.item_textview, null);

			try {
				JSONObject obj = array.getJSONObject(position);
				TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
				String wzap = obj.getString("wzap");
				tv_title.setText(wzap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return vi;
		}
	}
}
