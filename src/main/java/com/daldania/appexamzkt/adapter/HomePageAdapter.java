/*
 * Renders subject tiles from a JSON array, each showing a cover image and a name. Tapping a tile
 * creates an ApplyIdClickListener of kind "pro_subject", which receives the item id, the
 * "selectPro" tag and the whole JSON object. ArtTypeListener is a MenuClickListener variant that
 * stores its type in AppSession.selecttype before running the base click.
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
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public JSONArray array;
	public DowdloadImage imageLoader;

	public HomePageAdapter(Activity a, JSONArray jsonArray) {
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
			vi = inflater.inflate(R.layout.item_home_page, null);
		}
		try {
			// All five fields are read with getString, so an item missing any of them throws
			// before the tile is rebound, and the catch leaves the recycled tile's old image, text
			// and listener.
			JSONObject obj = array.getJSONObject(position);
			ImageView iv_sec_1 = (ImageView) vi.findViewById(R.id.iv_sec_1);
			TextView tv_sec_1 = (TextView) vi.findViewById(R.id.tv_sec_1);

			String id = obj.getString("id");
			String xllx = obj.getString("xllx");
			String bh = obj.getString("bh");
			String mc = obj.getString("mc");
			String fm = obj.getString("fm");
			// Without a cover path, no image load is started: the empty url cancels the load
			// pending for the recycled tile and clears its image.
			if(StringUtils.isNotEmpty(fm)){
				// The server sends a relative path; SUFFIX_URL is prepended to form the url passed
				// to the loader.
				fm = CommunicationUtil.SUFFIX_URL + fm;
				imageLoader.DisplayImage(fm,iv_sec_1);
			}else{
				imageLoader.DisplayImage(null,iv_sec_1);
			}
			tv_sec_1.setText(mc);
			// A new listener is made on every bind so a recycled tile never opens the item it
			// showed before.
			vi.setOnClickListener(new ApplyIdClickListener("pro_subject",
					mc, activity, obj.getString("id"),"selectPro",obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
	
	
	/**
	 * Carries a type string; onClick writes it to AppSession.selecttype first, so the value is in
	 * place before the base click runs.
	 */
	class ArtTypeListener extends MenuClickListener{

		String type;
		public ArtTypeListener(String menuid, String menuname, Activity activity,String type) {
			super(menuid, menuname, activity);
			this.type = type;
		}
		
		/**
		 * Writes the parameter, not the field; onClick passes the field in.
		 */
		public void setType(String type){
			AppSession.selecttype = type;
		}
		
		@Override
		public void onClick(View view) {
			setType(type);
			super.onClick(view);
		}
		
	}
	
}
