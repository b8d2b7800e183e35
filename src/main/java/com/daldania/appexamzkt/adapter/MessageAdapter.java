/*
 * Lists notices from a JSON array as numbered titles with their time. Tapping a row opens a
 * "message" ApplyIdClickListener with the notice id.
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
import com.daldania.appexamzkt.listener.ApplyIdClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public JSONArray array;

	public MessageAdapter(Activity a, JSONArray jsonArray) {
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
			vi = inflater.inflate(R.layout.item_message, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
			TextView tv_time = (TextView) vi.findViewById(R.id.tv_time);

			String title = obj.getString("title");
			// Numbering is 1-based from the row position: position 0 with title "A" shows "1、A",
			// so the number follows array order, not any id.
			tv_title.setText((position+1)+"、"+title);
			tv_time.setText(obj.getString("bulltime"));
			// Set on every bind so a recycled row opens the notice it now shows; a missing title,
			// bulltime or id throws inside the try, and the row keeps parts of its previous
			// content.
			vi.setOnClickListener(new ApplyIdClickListener("message",
					"通知公告", activity, obj.getString("id")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
