/*
 * Builds a fixed three-entry menu in the constructor. Each entry is a map holding an "id", a
 * display "name" and a drawable "resid", and the order added is the order shown. getView fills
 * item_subject_menu with the name and icon, writes the button label and picks a MenuClickListener
 * by id. The first two ids open "href_art" with a fixed code; the third opens
 * "exam_position_query" with its display name.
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
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.util.DowdloadImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPositionMenuAdapter extends BaseAdapter{
	
    private Activity activity;  
    public List<Map<String,Object>> datalist; 
	private static LayoutInflater inflater=null;  
	
	public DowdloadImage imageLoader;  

	public ExamPositionMenuAdapter(Activity activity ) 
	{
		this.activity = activity;  
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.imageLoader = new DowdloadImage(activity.getApplicationContext());  
		this.datalist = new ArrayList<Map<String,Object>>();
		
		// Each map mixes value types, so getView must cast "name" and "id" to String and "resid"
		// to Integer. A value of the wrong type here surfaces as a ClassCastException that getView
		// catches and prints.
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("id", "icon_kw_1");
		data.put("name", "统考考位");
		data.put("resid", R.drawable.icon_xx_tong);
		datalist.add(data);
		
		Map<String,Object> data1 = new HashMap<String,Object>();
		data1.put("id", "icon_kw_2");
		data1.put("name", "学位考试考位");
		data1.put("resid", R.drawable.icon_xx_xue);
		datalist.add(data1);
		
		Map<String,Object> data2 = new HashMap<String,Object>();
		data2.put("id", "icon_kw_3");
		data2.put("name", "省考考位");
		data2.put("resid", R.drawable.icon_xx_sheng);
		datalist.add(data2);
	}

	@Override
	public int getCount() {
		return datalist.size();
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
		 
        View vi=convertView;  
        if(convertView==null)  
            vi = inflater.inflate(R.layout.item_subject_menu, null); 
 
        try{
        	TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
        	ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
        	
        	TextView tv_btn = (TextView) vi.findViewById(R.id.tv_btn);
        	// The label is written on every bind. ExamSignMenuAdapter fills the same
        	// item_subject_menu layout with its own label.
        	tv_btn.setText("立即查询");
        	Map<String,Object> data = datalist.get(position);
        	String name = (String) data.get("name");
        	Integer resid = (Integer)data.get("resid");
        	String id = (String) data.get("id");
        	
        	tv_title.setText(name);
        	// resid is unboxed here, so a missing "resid" would throw NullPointerException, which
        	// is caught below.
        	iv_info.setImageResource(resid);
        	// An id matching none of the three literals would leave in place whatever listener a
        	// recycled view already had. The ids put in the constructor must match these literals
        	// exactly.
        	if ("icon_kw_1".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "TONGKAOKAOWEICHAXUN",activity));
        	} else if ("icon_kw_2".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "XUEWEIWAIYUKAOWEICHAXUN",activity));
        	} else if ("icon_kw_3".equals(id)) {
        		vi.setOnClickListener(new MenuClickListener("exam_position_query", "省考考位查询",activity));
        	}
        } catch(Exception ex){
    		// Any cast or lookup failure is printed, and the row is returned partly filled.
    		ex.printStackTrace();
    	}
        return vi;
	}

}
