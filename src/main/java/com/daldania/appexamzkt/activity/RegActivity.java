/*
 * Registration screen that runs two server steps: request an SMS code, then submit the account.
 * Tapping btn_yzm runs SendSmsListener, which checks the phone field and the agreement checkbox,
 * disables the button and posts to sendCodeSms; SendSmsTask then runs a 60-second countdown on
 * that button, or re-enables it on failure. Tapping btn_reg runs RegClickListener, which validates
 * the fields and posts them to reg through RegAsyncTask. When the reply body is not empty, the
 * returned CustomEntity is saved to preferences and to AppSession.custom, and HomeActivity opens.
 * Every handler reads the views that onCreate binds, so onCreate must run before any click.
 */
package com.daldania.appexamzkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends BaseActivity {
	EditText reg_pwd_text;
	EditText reg_repwd_text;
	EditText reg_reper_text;
	EditText reg_sjh_text;
	EditText reg_recom_text;
	CheckBox cb_ty;
	Button btn_yzm;
	TextView tv_xy;
	boolean send = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		setHeadTitle("注册信息");

		setReturnToNewActivity(LoginActivity.class);
		
		TextView reg = (TextView) findViewById(R.id.btn_reg);
		reg.setOnClickListener(new RegClickListener());
		
		reg_pwd_text = (EditText) findViewById(R.id.reg_pwd_text);
		reg_repwd_text = (EditText) findViewById(R.id.reg_repwd_text);
		reg_reper_text = (EditText) findViewById(R.id.reg_reper_text);
		reg_sjh_text = (EditText) findViewById(R.id.reg_sjh_text);
		reg_recom_text = (EditText) findViewById(R.id.reg_recom_text);
		cb_ty = (CheckBox) findViewById(R.id.cb_ty);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(new SendSmsListener());
		
		tv_xy = (TextView) findViewById(R.id.tv_xy);
		tv_xy.setOnClickListener(new MenuClickListener("sys_art", "PEIXUNXIEYI", this));
			
		send = true;
	}
	/**
	 * Checks run in a fixed order and the first failure shows a toast without sending a request:
	 * the password, confirmation, code and phone fields must all be non-empty, then the phone must
	 * be exactly 11 characters, then the two passwords must match. The referral field may be
	 * blank, and the agreement checkbox is only checked in the SMS step.
	 */
	class RegClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			
			if (!StringUtils.isEmpty(reg_pwd_text.getText().toString())
					&& !StringUtils.isEmpty(reg_repwd_text.getText().toString())
					&& !StringUtils.isEmpty(reg_reper_text.getText().toString())
					&& !StringUtils.isEmpty(reg_sjh_text.getText().toString())) {
				if(reg_sjh_text.getText().toString().length() != 11){
					ToastUtils.show(RegActivity.this,"请输出入正确的手机号！");
				}else if (reg_repwd_text.getText().toString().equals(reg_pwd_text.getText().toString()) ){
					// The phone number goes under both "zh" and "sjh", so entering 13800000000
					// sends zh=13800000000 and sjh=13800000000.
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("zh", reg_sjh_text.getText().toString());
					param.put("sjh", reg_sjh_text.getText().toString());
					param.put("mm", reg_pwd_text.getText().toString());
					param.put("tjyhzh", reg_recom_text.getText().toString());
		
					// The SMS code is kept in its own map and handed to the task as fparams, while
					// the account fields go in params.
					Map<String, Object> fparam = new HashMap<String, Object>();
					fparam.put("code", reg_reper_text.getText().toString());
	
					RegAsyncTask task = new RegAsyncTask();
					task.url = "appController.do?reg";
					task.method = HttpRequest.HttpMethod.POST;
					task.params = param;
					task.fparams = fparam;
					task.execute();
				}else{
					ToastUtils.show(RegActivity.this, "两次密码输出不一致！");
				}
					
			} else {
				ToastUtils.show(RegActivity.this, "请完善注册信息！");
			}
		}	
	}
	
	/**
	 * Parses the root reply and acts only when its body is non-empty; an empty body leaves the
	 * user on this screen with no message.
	 */
	class RegAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);

			if (StringUtils.isNotEmpty(bean.getBody())) {
				try{
					GsonUtils<CustomEntity> gson = new GsonUtils<CustomEntity>();
	
					CustomEntity custom = gson.fromJsonToEntity(bean.getBody(), CustomEntity.class);
	
					// The entity is stored both in preferences and in AppSession.custom, which
					// other screens read, for example ScoreListActivity's query through getZh().
					SharePreUtils.setUserinfo(custom);
					AppSession.custom = custom;
					
					ToastUtils.show("注册成功");
					Intent intent = new Intent();
					
					intent.setClass(RegActivity.this, HomeActivity.class);
					startActivity(intent);
					// Finishing removes registration from the back stack, so pressing back from
					// HomeActivity does not return here.
					finish();
				}catch(Exception e){
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			}
		}
	}
	
	
	class SendSmsTask extends BaseAsyncTask{
		
		@Override
		protected void handler(String result) {
			
			
			ToastUtils.show("短信已发送，请查收");
			// Counts down 60000 ms in 1000 ms steps; the label shows whole seconds by integer
			// division, so 42500 ms remaining displays 42.
			CountDownTimer timeCount = new CountDownTimer(60000, 1000){//构造CountDownTimer对象
		            public void onTick(long millisUntilFinished){
		            	// Disabling on every tick keeps the button locked for the whole countdown.
		            	btn_yzm.setEnabled(false);
		            	btn_yzm.setText("已发送("+millisUntilFinished/1000+")");
		            }
		            public void onFinish(){//计时完毕时触发
		            	btn_yzm.setEnabled(true);
		            	btn_yzm.setText("获取验证码");
		            }
		        };
			timeCount.start();	
			
		}

		@Override
		protected void handlerfail(String result) {
			super.handlerfail(result);
			btn_yzm.setEnabled(true);
		}
	}
	class SendSmsListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			Map<String, Object> param = new HashMap<String, Object>();
			// The phone length is checked first, then the agreement checkbox; the request is sent
			// only when both pass.
			if(reg_sjh_text.getText().toString().length() != 11){
				ToastUtils.show(RegActivity.this,"请输出入正确的手机号！");
			}else if(!cb_ty.isChecked()){
				ToastUtils.show(RegActivity.this,"您还没有同意协议！");
			}else{
				param.put("zh", reg_sjh_text.getText().toString());
				param.put("sjh", reg_sjh_text.getText().toString());
				// Disabling before the request blocks repeated taps while it is in flight; the
				// task's success or failure path changes the state afterwards.
				btn_yzm.setEnabled(false);
				SendSmsTask task = new SendSmsTask();
				task.url = "appController.do?sendCodeSms";
				task.method = HttpRequest.HttpMethod.POST;
				// Only fparams is set for this request, carrying zh and sjh, both holding the
				// phone number.
				task.fparams = param;
				task.execute();
			}	
		}	
	}
	
	
}
