/*
 * Lists subjects from a JSONArray, showing each object's "mc" as the title and its "fm" cover
 * image. A tap opens the subject through SelectedTypeClickListener with the object's "bh".
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.SelectedTypeClickListener;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	/**
	 * Loads cover images into the rows; it is built with the application context rather than the
	 * activity.
	 */
	public DowdloadImage imageLoader;
	private static LayoutInflater inflater = null;

	public SubjectAdapter(Activity act, JSONArray array) {
		this.activity = act;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new DowdloadImage(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// The row count follows the array as it is at call time, so changes to the array appear
		// after the next rebind.
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_video_type, null);

		try {
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
			ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);

			JSONObject obj = this.array.getJSONObject(position);
			String title = obj.getString("mc");
			// getString throws when "mc", "fm" or "bh" is absent. The catch below then returns the
			// row with whatever content it held before.
			String tp = obj.getString("fm");

			tv_title.setText(title);
			// An empty cover path hides the image with INVISIBLE, which keeps its space in the
			// layout.
			if (StringUtils.isNotEmpty(tp)) {
				iv_info.setVisibility(View.VISIBLE);
				tp = CommunicationUtil.SUFFIX_URL + tp;
				imageLoader.DisplayImage(tp, iv_info);
			} else {
				iv_info.setVisibility(View.INVISIBLE);
			}

			vi.setOnClickListener(new SelectedTypeClickListener("xx_subject",
					title, activity, obj.getString("bh")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
