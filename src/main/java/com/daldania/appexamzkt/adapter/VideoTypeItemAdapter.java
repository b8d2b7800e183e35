/*
 * Lists video categories from a JSONArray, one row per object, with no extra trailing row. The
 * "mc" value becomes the title, and a non-empty "fm" is prefixed with CommunicationUtil.SUFFIX_URL
 * and loaded into the icon by DowdloadImage. Each row opens VideoTypeListener with "video_list",
 * the title, the object's "bh" and "app_video".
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
import com.daldania.appexamzkt.listener.VideoTypeListener;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoTypeItemAdapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader;
	public JSONArray array;

	public VideoTypeItemAdapter(Activity a, JSONArray array) {

		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new DowdloadImage(a.getApplicationContext());

	}

	public int getCount() {
		// Exactly one row per array element. An empty array gives an empty list.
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
			vi = inflater.inflate(R.layout.item_video_type, null);
		try {
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
			ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
			
				JSONObject obj = array.getJSONObject(position);
				String title = obj.getString("mc");
				String tp = obj.getString("fm");
				tv_title.setText(title);
				// The icon is shown or hidden explicitly every time, because a recycled row may
				// have had its icon hidden by an earlier item without a cover.
				if (StringUtils.isNotEmpty(tp)) {
					iv_info.setVisibility(View.VISIBLE);
					tp = CommunicationUtil.SUFFIX_URL + tp;
					imageLoader.DisplayImage(tp, iv_info);
				} else {
					iv_info.setVisibility(View.INVISIBLE);
				}
				// The "bh" value identifies the chosen category for the listener. A missing key
				// throws JSONException here, after the title and icon are already set.
				vi.setOnClickListener(new VideoTypeListener("video_list", title,
						activity, obj.getString("bh"), "app_video"));
			

		} catch (Exception e) {
			// Errors are only logged, and the view is still returned.
			e.printStackTrace();
		}

		return vi;

	}

}
