/*
 * Feeds a list view from a JSON array, one row per object, inflated from item_art_info. Each row
 * shows a numbered title from the object's "bt" string and, when "tp" is non-empty, an image
 * loaded by the DowdloadImage instance created in the constructor. Tapping a row passes
 * "art_text_info", the title, the activity and the object's "id" to an ApplyIdClickListener.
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

public class ArtInfoAdapter extends BaseAdapter{
	
    private Activity activity;  
    public JSONArray array; 
	private static LayoutInflater inflater=null;  
	
	public DowdloadImage imageLoader;  

	public ArtInfoAdapter(Activity activity,JSONArray array) 
	{
		this.activity = activity;  
		this.array=array; 
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.imageLoader = new DowdloadImage(activity.getApplicationContext());  
	}

	@Override
	public int getCount() {
		
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		
		// getItem returns the position, not the JSON object, so code that needs the row's data
		// must read array directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
        View vi=convertView;  
        // A recycled row is reused as it is. On the normal path, the title, image visibility and
        // click listener are all rewritten below, so none of the previous row's values stay.
        if(convertView==null)  
            vi = inflater.inflate(R.layout.item_art_info, null); 
 
        try{
        	JSONObject obj = array.getJSONObject(position);
        	
        	TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
        	ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
 
        	String  title = obj.getString("bt");
        	String  tp = obj.getString("tp");
        	// The expression evaluates left to right, so position + 1 is an int sum before the
        	// text is joined. For example, position 0 with title "X" shows "1、X".
        	tv_title.setText(position + 1 + "、" + title);
        	
        	if (StringUtils.isNotEmpty(tp)){
        		iv_info.setVisibility(View.VISIBLE);
        		// The stored "tp" value is appended directly to the prefix with no separator added
        		// here.
        		tp = CommunicationUtil.SUFFIX_URL + tp;
        		imageLoader.DisplayImage(tp, iv_info);
        	} else {
        		// INVISIBLE keeps the image's layout space, so rows without a picture keep the
        		// same shape as rows with one.
        		iv_info.setVisibility(View.INVISIBLE);
        	}
        	
        	vi.setOnClickListener(new ApplyIdClickListener("art_text_info", title, activity, obj.getString("id")));
        } catch(Exception ex){
    		ex.printStackTrace();
    	}
        return vi;
	}

}
