/*
 * A shorter notice list that shows numbered titles only, with no time, each opening a "message"
 * ApplyIdClickListener with the notice id.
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

public class MessageSubAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public JSONArray array;

	public MessageSubAdapter(Activity a, JSONArray jsonArray) {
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
			vi = inflater.inflate(R.layout.item_sub_message, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);

			String title = obj.getString("title");
			// Numbering is 1-based: the third item (position 2) shows "3、" before its title.
			tv_title.setText((position+1)+"、"+title);
			// Rebound each time, so recycled rows never keep an older notice's handler; if title
			// or id is missing, the JSONException is caught and the row keeps its previous text
			// and handler.
			vi.setOnClickListener(new ApplyIdClickListener("message",
					"通知公告", activity, obj.getString("id")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
