/*
 * Payment screen that shows the user's name, account and registration details with the amount held
 * in AppSession.paymoney, and starts an order through CommonPayActivity. Tapping ll_weixin marks
 * it selected and sets AppSession.paytype to "0". Tapping ll_pay stores the price flag and calls
 * saveOrder with a fresh trade number. pay() runs after super.pay() and chooses Alipay only when
 * paytype is "1"; any other value, an unset one included, goes to WeChat.
 */
package com.daldania.appexamzkt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.appexamzkt.PayBaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.pay.CommonPayActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.NumberUtil;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一体化支付中心
 */
public class CommonToPayActivity extends CommonPayActivity {
	
	private static LayoutInflater inflater = null;
	public static View fview = null;
	
	LinearLayout ll_pay; 
	LinearLayout ll_weixin  ;
	
	TextView tv_username  ;  
	TextView tv_zh ;
	TextView tv_cs ;
	TextView tv_pch ;
	
	TextView tv_zymc ; 
	TextView tv_zy ; 
	
	TextView tv_pay_price ;  
	List<Map<String,Object>> prices = null ;  
	List<View> pricelist = new ArrayList<View>() ; 
	List<View> payMethodList = new ArrayList<View>() ; 
	int pricepos = 0 ; 
	int paypos = 0 ; 
	
	Map<String,Object> selectPrice = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_common_pay);
		
		setHeadTitle(AppSession.menuname);
		setReturnToClose();  
		setRightText("充值记录",new MenuClickListener("pay_list","充值记录",CommonToPayActivity.this));  
		
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_zh = (TextView) findViewById(R.id.tv_zh);
		tv_pay_price =  (TextView) findViewById(R.id.tv_pay_price); 
		
		tv_zymc = (TextView) findViewById(R.id.tv_zymc); 
		tv_zymc.setText(AppSession.spmc);  
		tv_zy = (TextView) findViewById(R.id.tv_zy) ;    
		tv_zy.setText(AppSession.custom.getZymc())  ; 
		tv_cs = (TextView) findViewById(R.id.tv_cs) ; 
		tv_cs.setText(AppSession.custom.getBdcs())  ; 
		
		tv_pch = (TextView) findViewById(R.id.tv_pch);
		
		tv_username.setText(AppSession.custom.getXm())  ;
		// When the user has no xh, the account view keeps its layout text.
		if(StringUtils.isNotEmpty(AppSession.custom.getXh()))
		    tv_zh.setText(AppSession.custom.getXh())  ;  
 
		 
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		payMethodList.add(ll_weixin) ;    
		
		prices = new ArrayList<Map<String,Object>>() ;  
		Map<String,Object> price = new HashMap<String,Object>() ;
		
		// Index 0 with flag 2 makes this row a payment-method choice, as handled in
		// CheckBoxListListener.
		ll_weixin.setOnClickListener(new CheckBoxListListener(ll_weixin,payMethodList,0,2)); 
		
		// The amount is normalized once and written back to AppSession, so the order and the
		// payment call use the same string. A non-numeric paymoney makes Double.parseDouble throw
		// here, and this method has no catch.
		AppSession.paymoney = ""+NumberUtil.formatNumber( Double.parseDouble(AppSession.paymoney)) ;
		tv_pay_price.setText(""+ AppSession.paymoney);
		 
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		ll_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				// pricepos is stored as a string flag before the order is saved.
				AppSession.paypriceflag = ""+pricepos ;  
				saveOrder(PayBaseActivity.getOutTradeNo(),AppSession.paymoney,AppSession.spmc);
			}
		});  
		
	   // The exam lookup uses the menu name with 报名 removed, so a menu named X报名 looks up X.
	   getExamNumber(AppSession.menuname.replace("报名",""));
	   
	}
	
	@Override
	public void resetPch(String pch){ 
		 tv_pch.setText("批次号："+pch);
	}
	
	@Override
	public void pay() {
		super.pay();
		try {  
			
			// Only "1" selects Alipay. Any other value, null included, sends a WeChat request;
			// both calls use the order id held in AppSession.
			if("1".equals(AppSession.paytype)){
				pay4Zfb(AppSession.spmc,AppSession.paymoney,AppSession.payOrderId);
			}else{
				sendWxPay(AppSession.spmc,AppSession.paymoney ,AppSession.payOrderId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show("调用支付接口失败："+e.getMessage());
		}  
	}
	
	/**
	 * Radio-style selection over a list of views: a click resets every view in viewlist to the
	 * normal checkbox background, then marks sview as selected. flag sets what the choice means: 2
	 * records cindex as the payment type, and 3 does nothing further.
	 */
	class CheckBoxListListener implements View.OnClickListener{
		View sview  ; 
		List<View> viewlist  ; 
		int cindex = 0 ; 
		int flag = 0 ; 
		
		public CheckBoxListListener(View sview, List<View> viewlist, int cindex, int flag) {
			super();
			this.sview = sview;
			this.viewlist = viewlist;
			this.cindex = cindex;
			this.flag = flag ; 
		}  

		@Override
		public void onClick(View arg0) {
			if(viewlist!=null){ 
				for(View view  :viewlist){
					view.setBackgroundResource(R.drawable.checkbox_normal);
				} 
				sview.setBackgroundResource(R.drawable.checkbox_selected); 
			} 
			if(flag==2){ 
				paypos = cindex ; 
				AppSession.paytype = ""+cindex ; 
			}else if(flag==3){ 
			      
			}
		} 
	} 
}
