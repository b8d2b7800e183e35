/*
 * Lists exam scores from a JSON array, one row per paper, with the score appended to the name and
 * the start time below. Rows have no click handler.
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

public class ScoreAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public JSONArray array;

	public ScoreAdapter(Activity a, JSONArray jsonArray) {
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
			vi = inflater.inflate(R.layout.item_score, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			TextView tv_paper_name = (TextView) vi.findViewById(R.id.tv_paper_name);
			TextView tv_starttime = (TextView) vi.findViewById(R.id.tv_starttime);

			String paper_name = obj.getString("paper_name");
			// Example: paper_name "A" and score "85" show "A(得分：85)"; the score string is used as
			// sent, with no number formatting.
			tv_paper_name.setText(paper_name+"(得分："+obj.getString("score")+")");
			tv_starttime.setText(obj.getString("starttime"));
		} catch (Exception e) {
			// A missing paper_name, score or starttime ends binding here, and the recycled row
			// keeps its previous text.
			e.printStackTrace();
		}
		return vi;
	}
}
