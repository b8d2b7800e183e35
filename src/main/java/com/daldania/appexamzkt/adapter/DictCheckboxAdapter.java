/*
 * Shows DictBean entries as checkbox rows and records which keys the user has ticked. The
 * selection lives in checkList, which the adapter owns, not in the recycled views. getView reads
 * checkList to set each box, and a per-row CheckboxItemClickListener toggles it. Inflated rows
 * keep their child views in a ViewHolder stored as the view's tag.
 */
package com.daldania.appexamzkt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.popup.DictBean;

import java.util.ArrayList;
import java.util.List;

public class DictCheckboxAdapter extends BaseAdapter{
	
	@SuppressWarnings("unused")
	private static final String TAG = DictCheckboxAdapter.class.getSimpleName();

	private LayoutInflater mInflater;
	private Activity activity;  
	List<DictBean> list;
	/**
	 * Holds the keys of the ticked items. It starts empty for each new adapter and holds each key
	 * at most once, because onClick adds a key only when it is absent.
	 */
	List<String> checkList;
	
	public DictCheckboxAdapter(Activity activity,List<DictBean> list){
		this.mInflater = activity.getLayoutInflater();
		this.activity = activity;
		this.list = list;
		this.checkList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_dict_checkbox,null);
			// The holder looks up the child views once per inflated row. setTag lets a recycled
			// view return the holder later without calling findViewById again.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DictBean item = list.get(position);
		holder.dict_value.setText(item.getValue());
		// The tick shows this item's state in checkList, not the one the recycled view showed.
		holder.dict_check.setChecked(checkList.contains(item.getKey()));
		// A new listener is made on every bind and captures this position's key and checkbox, so a
		// recycled view never toggles the key of the item it showed before.
		convertView.setOnClickListener(new CheckboxItemClickListener(holder.dict_check,item.getKey(),item.getValue()));
		
		return convertView;
	}

    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    private static class ViewHolder {  
        public TextView dict_key;
        public TextView dict_value;
        public CheckBox dict_check; 
        ViewHolder(View view) {  
            dict_key = (TextView) view.findViewById(R.id.dict_key); 
            dict_value = (TextView) view.findViewById(R.id.dict_value); 
            dict_check = (CheckBox) view.findViewById(R.id.dict_check); 
        } 
    } 
    
    /**
     * An inner, non-static class, so onClick can reach the enclosing adapter's checkList.
     */
    class CheckboxItemClickListener implements View.OnClickListener{
    	CheckBox check ;
    	String key ;
    	String value ;
    	
		public CheckboxItemClickListener(CheckBox check, String key,String value) {
			super();
			this.check = check;
			this.key = key;
			this.value = value;
		}

		@Override
		public void onClick(View v) {
			 
			// A tap anywhere on the row toggles it: a key already in checkList is removed and its
			// box cleared, otherwise it is added and ticked. Two taps return to the starting
			// state. contains and remove compare keys with String.equals.
			if (checkList.contains(key)){
				checkList.remove(key);
				check.setChecked(false);
			} else {
				checkList.add(key);
				check.setChecked(true);
			}
		} 
    	
    }
 
}
