/*
 * Lets the user pick one of four price tiers for the project stored under "selectPro" in
 * AppSession.selectedMap, then starts payment for it. onCreate builds the tier list, shows it in a
 * grid through PriceAdapter and preselects the first tier. CheckBoxListListener keeps pricepos,
 * paypos and the shared AppSession.paymoney and paytype in step with taps. Tapping ll_pay writes
 * the order description and ids into AppSession and calls saveOrder, and pay() later reads those
 * same AppSession values.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.appexamzkt.PayBaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.pay.CommonPayActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProPayActivity extends CommonPayActivity {
	
	LinearLayout ll_pay,ll_weixin;
	TextView tv_zymc,tv_username,tv_zh,tv_pay_price;
	GridView gv_price;
	JSONObject selectedPro;
	List<Map<String,Object>> prices = null;
	PriceAdapter itemAdapter;
	
	//价格选项
	List<View> pricelist = new ArrayList<View>();
	//支付方式
	List<View> payMethodList = new ArrayList<View>();
	
	int pricepos = 0;
	int paypos = 0;
	
	Map<String,Object> selectPrice = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_pay);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		setRightText("充值记录",new MenuClickListener("pay_list", "充值记录" , this));
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_zh = (TextView) findViewById(R.id.tv_zh);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		tv_zymc = (TextView)findViewById(R.id.tv_zymc);
		tv_zymc.setText(AppSession.menuname);
		tv_username.setText(AppSession.custom.getXm());
		if(StringUtils.isNotEmpty(AppSession.custom.getXh())){
			tv_zh.setText(AppSession.custom.getXh());
		}

		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		
		payMethodList.add(ll_weixin);
		
		selectedPro = AppSession.selectedMap.get("selectPro");
		prices =  new ArrayList<Map<String, Object>>();
		Map<String,Object> p = new HashMap<String,Object> ();
		// Tiers are added in the fixed order lvl0 to lvl3, so a tier's index in prices equals its
		// lvl number, and that index is what goes into AppSession.paypriceflag.
		try {
			p.put("name", "试读班");
			p.put("price", selectedPro.getDouble("lvl0"));
			prices.add(p);
			
			 p = new HashMap<String,Object> ();
			p.put("name", "基础班");
			p.put("price", selectedPro.getDouble("lvl1"));
			prices.add(p);
			
			p = new HashMap<String,Object> ();
			p.put("name", "精品班");
			p.put("price", selectedPro.getDouble("lvl2"));
			prices.add(p);
			
			p = new HashMap<String,Object> ();
			p.put("name", "VIP班");
			p.put("price", selectedPro.getDouble("lvl3"));
			prices.add(p);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Only a failure on lvl0 leaves the list empty and closes the screen; a later failure
			// keeps the tiers already added, so a missing lvl2 leaves two tiers.
			if (prices.isEmpty()) {
				ToastUtils.show("价格信息有误");
				finish();
				return;
			}
		}

		ll_weixin.setOnClickListener(new CheckBoxListListener(ll_weixin,payMethodList,0,2));
		
		gv_price = (GridView) findViewById(R.id.gv_price);
		itemAdapter = new PriceAdapter(this, prices);
		gv_price.setAdapter(itemAdapter);
		// The PriceAdapter constructor has just reset pricepos to 0, so this selects the first
		// tier. Concatenating the Double gives text such as "99.0", which is shown and also stored
		// as the amount.
		selectPrice = prices.get(pricepos);
		double price = (Double) selectPrice.get("price");
		tv_pay_price.setText(price + ""); 
		AppSession.paymoney = price + "";
		
		inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		ll_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The amount comes from AppSession.paymoney, which holds the last tapped tier
					// or the default first one. A JSONException on mc or bh is only logged, and no
					// order is saved.
					String spmc = "您选择了" + selectedPro.getString("mc") + "的" + 	prices.get(pricepos).get("name")	+ "，费用一共是" + AppSession.paymoney + "元";
					
					AppSession.paypriceflag = pricepos + "";
					AppSession.spmc = spmc;
					AppSession.payBusiType = "pro";
					AppSession.payBusiId = selectedPro.getString("bh");
					
					saveOrder(PayBaseActivity.getOutTradeNo() , AppSession.paymoney,spmc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * After super.pay(), paytype "1" calls pay4Zfb and any other value, including the "0" set by
	 * the ll_weixin row, calls sendWxPay. Any exception is shown to the user with its message
	 * rather than thrown.
	 */
	@Override
	public void pay() {
		super.pay();
		try {
			if("1".equals(AppSession.paytype)){
				pay4Zfb(AppSession.spmc,AppSession.paymoney,AppSession.payOrderId);
			}else{
				sendWxPay(AppSession.spmc,AppSession.paymoney,AppSession.payOrderId);
			}
		} catch(Exception e){
			e.printStackTrace();
			ToastUtils.show("调用支付接口失败："+e.getMessage());
		}
	}
	
	/**
	 * Single-choice handler shared by the pay row and the price cells. It resets every view in
	 * viewlist to the normal background and then highlights sview. flag 2 records a pay method,
	 * flag 3 a price tier, and any other value changes only backgrounds.
	 */
	class CheckBoxListListener implements View.OnClickListener{
		View sview;
		List<View> viewlist;
		int cindex ;//点击的视图的索引
		int flag;
		public CheckBoxListListener(View sview ,List<View> viewlist,int cindex ,int flag){
			this.sview = sview;
			this.viewlist = viewlist;
			this.cindex = cindex;
			this.flag = flag;
		}
		@Override
		public void onClick(View arg0) {
			if(viewlist != null){
				for (View view : viewlist) {
					view.setBackgroundResource(R.drawable.checkbox_normal);
				}
				sview.setBackgroundResource(R.drawable.checkbox_selected);
			}
			
			if(flag == 2){
				paypos = cindex;
				AppSession.paytype = cindex + "";
			}else if(flag == 3){
				// Example: tapping the cell at position 2 sets pricepos to 2 and shows and stores
				// the lvl2 price, which ll_pay then uses as the amount.
				pricepos = cindex;
				if(prices !=null && prices.size() >= pricepos){
					selectPrice = prices.get(pricepos);
					double p = (Double) selectPrice.get("price");
					tv_pay_price.setText(p + "");
					AppSession.paymoney =  p + "";
				}
			}
		}
	}
	
	private LayoutInflater inflater=null;
	public static View fview = null;
	
	public class PriceAdapter extends BaseAdapter {

		private Activity activity;
		public  List<Map<String,Object>> array;

		public PriceAdapter(Activity a, List<Map<String,Object>> array) {
			activity = a;
			this.array = array;
			
			pricelist.clear();
			pricepos = 0;
		}

		public int getCount() {
			System.out.println("get count"+array.size());
			return array.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Highlights the cell whose position equals pricepos and puts a flag-3 listener on the
		 * whole cell, which highlights its name label. Each call appends the label to pricelist,
		 * so the reset pass covers every label made so far. tv_zk is INVISIBLE, so it keeps its
		 * space.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.item_price, null);

			try {
				Map<String,Object> obj = array.get(position);
				TextView tv_pricename = (TextView) vi.findViewById(R.id.tv_pricename);
				TextView tv_zk = (TextView) vi.findViewById(R.id.tv_zk);
				tv_zk.setVisibility(View.INVISIBLE);
				String name = (String) obj.get("name");
				tv_pricename.setText(name);
				if(position == pricepos){
					tv_pricename.setBackgroundResource(R.drawable.checkbox_selected);
				}else{
					tv_pricename.setBackgroundResource(R.drawable.checkbox_normal);
				}
				pricelist.add(tv_pricename);
				vi.setOnClickListener(new CheckBoxListListener(tv_pricename,pricelist,position,3));
				System.out.println("position----"+position+ "------pricepos-----" + pricepos+ " ------------pricelist----" + pricelist.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return vi;
		}

	}
}
