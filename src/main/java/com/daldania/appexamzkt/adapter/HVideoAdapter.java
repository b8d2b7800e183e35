/*
 * Shows a list of videos from a JSON array, each row with a cover image and a title, and attaches
 * a click handler that opens the video. getView recycles rows through a ViewHolder kept as the
 * view's tag. It prefixes the relative cover path with CommunicationUtil.SUFFIX_URL before handing
 * it to the image loader. The click handler is a VideoInfoListener built from the row's name, id,
 * vip value and video path.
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
import com.daldania.appexamzkt.listener.VideoInfoListener;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HVideoAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater mInflater = null;
	public JSONArray array;
	public DowdloadImage imageLoader;
	/**
	 * Reassigned on every getView; it only points at the holder of the row being bound.
	 */
	private ViewHolder vh = new ViewHolder();
	

	public HVideoAdapter(Activity a, JSONArray jsonArray) {
		activity = a;
		array = jsonArray;
		// 取得布局服务
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		if (convertView == null) {
			// A new row looks up its child views once, and later binds reuse them through the tag.
			convertView = mInflater.inflate(R.layout.item_h_video, null);
			vh = new ViewHolder();
			vh.im = (ImageView) convertView
					.findViewById(R.id.iv_info);
			vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);  
		}else{ 
            vh = (ViewHolder)convertView.getTag();  
		} 
		try {
			// getString and getInt throw JSONException for a missing key; the catch then leaves
			// the row with what it showed before, including the previous listener if the throw
			// comes before it is set.
			JSONObject obj = array.getJSONObject(position);
			
			String spmc = obj.getString("spmc");
			String spfm = obj.getString("spfm");
			if(StringUtils.isNotEmpty(spfm)){
				vh.im.setVisibility(View.VISIBLE);
				spfm = CommunicationUtil.SUFFIX_URL +spfm;
				imageLoader.DisplayImage(spfm,vh.im);
			}else{
				// INVISIBLE rather than GONE keeps the title in the same place as in rows with a
				// cover.
				vh.im.setVisibility(View.INVISIBLE);
			}
			vh.title.setText(spmc);
			
			String splj = obj.getString("splj");
			// A row without a video path opens nothing, so a recycled view drops the listener of
			// the video it showed before.
			if(StringUtils.isNotEmpty(splj)){
				VideoInfoListener listener = new VideoInfoListener("videoinfo",
						spmc, activity, obj.getString("id"),obj.getInt("vip"));
				listener.videoUrl = splj;
				listener.type = "app_spc_video";
				convertView.setOnClickListener(listener);
			}else{
				convertView.setOnClickListener(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private static class ViewHolder{
		private TextView title;
		private ImageView im;
	}
}
