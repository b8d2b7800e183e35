/*
 * Feeds a grid or list from a JSON array, one item per object, inflated from item_video_type. Each
 * item shows the "zmc" title and, when "tp" is non-empty, an image fetched by the DowdloadImage
 * loader from CommunicationUtil.SUFFIX_URL followed by "tp". A tap passes "exam_list", the title,
 * the activity and the object's "zbh" to a SelectedTypeClickListener.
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

public class ExamSubjectAdapter extends BaseAdapter{
	
    private Activity activity;  
    public JSONArray array; 
	private static LayoutInflater inflater=null;  
	
	public DowdloadImage imageLoader;  

	public ExamSubjectAdapter(Activity activity,JSONArray array) 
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
		
		// Returns the position rather than the JSON object, so callers must read array directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
        View vi=convertView;  
        if(convertView==null)  
            vi = inflater.inflate(R.layout.item_video_type, null); 
 
        try{
        	TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
        	ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
        	
        	JSONObject obj = array.getJSONObject(position);
        	// getString throws when "zmc", "tp" or "zbh" is missing. The item then keeps whatever
        	// text, image and listener a recycled view already had.
        	String  title = obj.getString("zmc");
        	String  tp = obj.getString("tp");
        	
        	tv_title.setText(title);
        	
        	if (StringUtils.isNotEmpty(tp)){
        		iv_info.setVisibility(View.VISIBLE);
        		// The prefix and the value are joined as they are. For example, a "tp" of "a.png"
        		// becomes SUFFIX_URL followed directly by "a.png".
        		tp = CommunicationUtil.SUFFIX_URL + tp;
        		imageLoader.DisplayImage(tp, iv_info);
        	} else {
        		// INVISIBLE keeps the image's space, so items without a picture keep the same size
        		// as those with one.
        		iv_info.setVisibility(View.INVISIBLE);
        	}
        	
        	// The title passed here is the same text shown in tv_title.
        	vi.setOnClickListener(new SelectedTypeClickListener("exam_list", title, activity,obj.getString("zbh")));
        } catch(Exception ex){
    		ex.printStackTrace();
    	}
        return vi;
	}

}
