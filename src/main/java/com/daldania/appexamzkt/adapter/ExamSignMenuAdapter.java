/*
 * Builds a fixed six-entry sign-up menu in the constructor, each entry a map of "id", "name" and
 * drawable "resid", shown in the order added. getView fills item_subject_menu and picks a
 * MenuClickListener by id; each id matched first opens "href_art" with a fixed code. GetProTask, a
 * BaseAsyncTask, handles a server reply: it either warns about a repeat sign-up or fills the
 * AppSession payment fields and opens CommonToPayActivity.
 */
package com.daldania.appexamzkt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.activity.CommonToPayActivity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamSignMenuAdapter extends BaseAdapter{
	 
    /**
     * A BaseActivity is needed here rather than a plain Activity, because GetProTask calls its
     * startActivity4Amin.
     */
    private BaseActivity activity;  
    public List<Map<String,Object>> datalist; 
	private static LayoutInflater inflater=null;
	
	public DowdloadImage imageLoader;  

	public ExamSignMenuAdapter(BaseActivity base) 
	{
		this.activity = base;  
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new DowdloadImage(activity.getApplicationContext());  
		this.datalist = new ArrayList<Map<String,Object>>();
		
		// Each "id" selects the listener in getView, so the ids must stay unique and match the
		// literals tested there.
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("id", "icon_bm_1");
		data.put("name", "统考报名");
		data.put("resid", R.drawable.icon_xx_tong);
		datalist.add(data);
		
		Map<String,Object> data1 = new HashMap<String,Object>();
		data1.put("id", "icon_bm_2");
		data1.put("name", "省考报名");
		data1.put("resid", R.drawable.icon_xx_sheng);
		datalist.add(data1);
		
		Map<String,Object> data2 = new HashMap<String,Object>();
		data2.put("id", "icon_bm_3");
		data2.put("name", "学位考试报名");
		data2.put("resid", R.drawable.icon_xx_xue);
		datalist.add(data2);
		
		Map<String,Object> data3 = new HashMap<String,Object>();
		data3.put("id", "icon_bm_4");
		data3.put("name", "过程考核报名");
		data3.put("resid", R.drawable.icon_xx_guo);
		datalist.add(data3);
		
		Map<String,Object> data4 = new HashMap<String,Object>();
		data4.put("id", "icon_bm_5");
		data4.put("name", "实践考核报名");
		data4.put("resid", R.drawable.icon_xx_shi);
		datalist.add(data4);
		
		Map<String,Object> data5 = new HashMap<String,Object>();
		data5.put("id", "icon_bm_6");
		data5.put("name", "论文考核报名");
		data5.put("resid", R.drawable.icon_xx_lun);
		datalist.add(data5);
		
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
        	// Written on every bind, because ExamPositionMenuAdapter writes its own label into the
        	// same layout.
        	tv_btn.setText("立刻报名");
        	Map<String,Object> data = datalist.get(position);
        	String name = (String) data.get("name");
        	Integer resid = (Integer)data.get("resid");
        	String id = (String) data.get("id");
        	
        	tv_title.setText(name);
        	iv_info.setImageResource(resid);
        	
        	// The ids are tested in order and the first match wins. For example, position 3 holds
        	// "icon_bm_4" and gets the "GUOCHENGKAOHE" listener.
        	if ("icon_bm_1".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "TONGKAOBAOMING",activity));
        	} else if ("icon_bm_2".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "SHENGKAOBAOMING",activity));
        	} else if ("icon_bm_3".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "XUEWEIWAIYUBAOMING",activity));
        	} else if ("icon_bm_1".equals(id)){
        		vi.setOnClickListener(new MenuClickListener(id, name,activity));
        	} else if ("icon_bm_4".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "GUOCHENGKAOHE",activity));
        	} else if ("icon_bm_5".equals(id)){
        		vi.setOnClickListener(new MenuClickListener("href_art", "SHIJIANKAOHE",activity));
        	} else if ("icon_bm_6".equals(id)) {
        		vi.setOnClickListener(new MenuClickListener("href_art", "LUNWENKAOHE",activity));
        	}
        } catch(Exception ex){
    		ex.printStackTrace();
    	}
        return vi;
	}
	
	/**
	 * An inner class, so handler can use the enclosing adapter's activity to start the payment
	 * screen.
	 */
	class GetProTask extends BaseAsyncTask{
		

		@Override
		protected void handler(String result) {
			
			// The reply is parsed into a CommunBean. Only a non-empty body is handled; any other
			// reply produces no toast and no screen.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray array = new JSONArray(bean.getBody());
					// Only the first element of the body array is used. An empty array throws
					// JSONException, which is printed, and nothing opens.
					JSONObject obj = array.getJSONObject(0);
					String sfbm = obj.getString("sfbm");
					// An sfbm of "1" stops with a toast. Any other value, such as "0", continues
					// to payment.
					if ("1".equals(sfbm)){
						ToastUtils.show("您已经报名了，请勿重复报名，谢谢！");
					} else {
						// The double is turned into text, so a stored 120 becomes "120.0".
						AppSession.paymoney = obj.getDouble("lvl0")+"";
						AppSession.spmc =obj.getString("mc") + "的论文报名费用";
						AppSession.payBusiId = obj.getString("bh");
						AppSession.payBusiType = "lw";
						// All four payment fields in AppSession are written before this intent is
						// started.
						Intent intent = new Intent(activity,CommonToPayActivity.class);
						activity.startActivity4Amin(intent); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}

}
