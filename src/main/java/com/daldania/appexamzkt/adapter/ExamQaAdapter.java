/*
 * Shows question entries from a JSON array, each with a numbered title from "twbt", a time from
 * "twsj" and, when "hdryxm" is non-empty, a reply line that also uses "hdsj". A tap passes
 * "qa_view", "学习咨询", the entry's "id", "selectQa" and the full object to ApplyIdClickListener.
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
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamQaAdapter extends BaseAdapter{
	
    private Activity activity;  
    public JSONArray array; 
	private static LayoutInflater inflater=null;  
	 

	public ExamQaAdapter(Activity activity,JSONArray array) 
	{
		this.activity = activity;  
		this.array=array; 
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}

	@Override
	public int getCount() {
		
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
		 
        View vi=convertView;  
        if(convertView==null)  
            vi = inflater.inflate(R.layout.item_qa, null); 
 
        try{
        	JSONObject obj = array.getJSONObject(position);
        	
        	TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
        	TextView tv_time = (TextView) vi.findViewById(R.id.tv_time);
        	TextView tv_hd = (TextView) vi.findViewById(R.id.tv_hd);
 
        	String id = obj.getString("id");
        	String  title = obj.getString("twbt");
        	// Numbering is 1-based: position 2 with title "Q" shows "3、Q".
        	tv_title.setText(position + 1 + "、" + title);
        	tv_time.setText(obj.getString("twsj"));
        	
        	
        	// getString throws if "hdryxm" is absent, so every entry must carry the key even when
        	// it is empty. "hdsj" is read only in the non-empty case.
        	String hdryxm = obj.getString("hdryxm");
        	
        	if (StringUtils.isNotEmpty(hdryxm)){
        		String hdsj = obj.getString("hdsj");
        		tv_hd.setVisibility(View.VISIBLE);
            	tv_hd.setText("回复老师：" + hdryxm + "    " + hdsj);
        	} else {
        		// GONE removes the reply line's space, so unanswered rows are shorter. Visibility
        		// is set in both branches, so a recycled view never keeps the previous row's
        		// state.
        		tv_hd.setVisibility(View.GONE);
        	}
        	
        	 
        	vi.setOnClickListener(new ApplyIdClickListener("qa_view", "学习咨询", activity,id,"selectQa",obj));
        } catch(Exception ex){
    		ex.printStackTrace();
    	}
        return vi;
	}
	
	 

}
