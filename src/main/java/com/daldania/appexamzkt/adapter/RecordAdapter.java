/*
 * Shows payment records from a JSON array: the order number and paid state on one line, the
 * description and the time below. Rows have no click handler.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldania.appexamzkt.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public JSONArray array;

	public RecordAdapter(Activity a, JSONArray jsonArray) {
		activity = a;
		array = jsonArray;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item_record, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			TextView tv_dd = (TextView) vi.findViewById(R.id.tv_dd);
			TextView tv_sm = (TextView) vi.findViewById(R.id.tv_sm);
			TextView tv_sj = (TextView) vi.findViewById(R.id.tv_sj);

			// All five keys are read, so a record missing any of them throws, and the catch leaves
			// the recycled row's old text.
			String bs = obj.getString("bs");
			String spsm = obj.getString("spsm");
			String je = obj.getString("je");
			String sj = obj.getString("sj");
			String zt = obj.getString("zt");
			
			// Only zt exactly "1" is labeled paid (已支付); any other value, such as "0" or "2",
			// shows unpaid (未支付).
			tv_dd.setText("订单编号："+bs+"    状态："+(("1".equals(zt))?"已支付":"未支付"));
			tv_sm.setText(spsm);
			tv_sj.setText(sj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
