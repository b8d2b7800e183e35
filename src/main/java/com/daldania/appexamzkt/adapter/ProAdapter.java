/*
 * Lists subjects from a JSON array with the name, the xllx value, a shortened description and a
 * cover image. Tapping a row opens a "pro_subject" ApplyIdClickListener with the id, "selectPro"
 * and the full object.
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
import com.daldania.appexamzkt.listener.ApplyIdClickListener;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public JSONArray array;
	public DowdloadImage imageLoader;

	public ProAdapter(Activity a, JSONArray jsonArray) {
		activity = a;
		array = jsonArray;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化URL图片缓存
		imageLoader = new DowdloadImage(a.getApplicationContext());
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
			vi = inflater.inflate(R.layout.item_pro, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
			TextView tv_time = (TextView) vi.findViewById(R.id.tv_time);
			ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
			TextView tv_jj = (TextView) vi.findViewById(R.id.tv_jj);

			// Each getString here throws on a missing key, so all six keys must be present for the
			// row to bind; otherwise the catch leaves the recycled row as it was.
			String id = obj.getString("id");
			String xllx = obj.getString("xllx");
			String bh = obj.getString("bh");
			String mc = obj.getString("mc");
			String fm = obj.getString("fm");
			String jj = obj.getString("jj");
			tv_title.setText(mc);
			tv_time.setText(xllx);
			if (StringUtils.isNotEmpty(jj)) {
				// Texts of 60 or more characters are cut to the first 59 plus "...": a
				// 75-character text shows 62 characters, and one of exactly 60 is also cut.
				if (jj.length() >= 60) {
					jj = jj.substring(0, 59) + "...";
				}
				tv_jj.setText(jj);
			} else {
				// Cleared so a recycled row never shows the previous item's description.
				tv_jj.setText("");
			}
			if(StringUtils.isNotEmpty(fm)){
				// The server sends a relative path, prefixed here with SUFFIX_URL.
				fm = CommunicationUtil.SUFFIX_URL + fm;
				imageLoader.DisplayImage(fm,iv_info);
			} else {
				// An empty url cancels the load pending for the recycled row and clears its image.
				imageLoader.DisplayImage(null,iv_info);
			}
			vi.setOnClickListener(new ApplyIdClickListener("pro_subject",
					mc, activity, obj.getString("id"),"selectPro",obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
