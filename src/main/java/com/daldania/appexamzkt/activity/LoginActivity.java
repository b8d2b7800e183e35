/*
 * Runs a phone-number login screen that needs a password and an SMS verification code. The
 * send-code button checks the number and the agreement box, then posts to sendCodeSms. A
 * successful send starts a 60-second countdown that keeps the button locked, and onDestroy cancels
 * that countdown. The login button checks the fields and posts the account, password, device id
 * and code. A response body that parses into a CustomEntity is saved to preferences and
 * AppSession, and HomeActivity then replaces this screen. The number 13000000000 skips both the
 * SMS send and the code check.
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
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	
	/**
	 * Disabled when a send starts; only handlerfail or the end of the countdown enables it again.
	 */
	Button btn_yzm ;  //验证码
	
	//协议
	TextView tv_xy ;
	
	//手机号
	TextView login_user_text ;
	
	//同意
	CheckBox cb_ty ;

	//验证码
	EditText reg_reper_text ;

	boolean send = false ;

	/**
	 * Created on each successful send and kept as a field so onDestroy can cancel it; the button
	 * stays disabled while it runs, so a second send cannot start a parallel timer.
	 */
	CountDownTimer timeCount ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		hiddenLeftImage();
		// Read once at creation and handed to the login listener, which sends it as "bdsjm".
		final String deviceid=SystemUtils.getImieStatus(this);
		
		//登陆姓名
		login_user_text = (TextView)findViewById(R.id.login_user_text);

		
		cb_ty = (CheckBox)findViewById(R.id.cb_ty);
		//获取密码
		TextView login_pwd_text = (TextView)findViewById(R.id.login_pwd_text);
		TextView btn_resetpwd = (TextView)findViewById(R.id.btn_resetpwd);
		
		btn_resetpwd.setOnClickListener(new MenuClickListener("reset_pwd" , "忘记密码" , this)); //忘记密码
		
		TextView btn_enter = (TextView)findViewById(R.id.btn_enter);
		// The listener holds the views rather than their text, so it reads the values at click
		// time.
		btn_enter.setOnClickListener(new LoginBtnClickListener(login_user_text , login_pwd_text ,deviceid));
		
		
		TextView btn_reg = (TextView)findViewById(R.id.btn_reg);
		
		btn_reg.setOnClickListener(new MenuClickListener("to_reg" , "注册会员" , this));
		
		tv_xy = (TextView)findViewById(R.id.tv_xy);
		tv_xy.setOnClickListener(new MenuClickListener("sys_art" , "KHPXXY" , this));
		btn_yzm = (Button)findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(new SendSmsListener());
		//验证码
		reg_reper_text = (EditText)findViewById(R.id.reg_reper_text);
	}
	
	//发送验证码
	class SendSmsListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			
			Map<String, Object> param = new HashMap<String , Object>() ;
			
			// Only the length is checked, so any 11 characters pass here.
			if(login_user_text.getText().toString().length() != 11){
				ToastUtils.show(LoginActivity.this, "请输出入正确的手机号！");
				return;
			}
			if(!cb_ty.isChecked()){
				ToastUtils.show(LoginActivity.this, "您还没有同意协议！");
				return;
			}
			//测试账号不发送验证码
			if("13000000000".equals(login_user_text.getText().toString())){
				ToastUtils.show(LoginActivity.this, "测试账号无需发送验证码！");
				return;
			}
			// The same number is sent under both "zh" and "sjh".
			param.put("zh", login_user_text.getText().toString());
			param.put("sjh", login_user_text.getText().toString());
			
			// Disabled before the request so repeated taps cannot send twice while it is pending.
			btn_yzm.setEnabled(false);
			SendSmsTask task = new SendSmsTask()  ;
			task.url= "appController.do?sendCodeSms" ;
			task.method = com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST ;
			task.fparams = param ;
			task.execute() ;
		}
	}
	
	class SendSmsTask extends BaseAsyncTask
	{
		@Override
		protected void handler(String result) {
			//返回结果
			ToastUtils.show("短信已发送，请查收");
			// 60000 ms total with a tick every 1000 ms; integer division truncates, so a tick at
			// 59400 ms shows "已发送(59)".
			timeCount = new CountDownTimer(60000 , 1000){  
		        
				@Override  
		        public void onTick(long millisUntilFinished) {           
		            // Disabled again on every tick so the button stays locked for the whole
		            // countdown.
		            btn_yzm.setEnabled(false);
		            btn_yzm.setText("已发送(" + millisUntilFinished / 1000+")");  
		        }  
		        @Override  
		        public void onFinish() {  
		        	btn_yzm.setEnabled(true);
		        	btn_yzm.setText("获取验证码");  
		        }  
		    }.start();
		}

		@Override
		protected void handlerfail(String result) {
			// Runs the base failure handling first, then unlocks the button so the user can retry.
			super.handlerfail(result);
			btn_yzm.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null if no code was ever sent; cancelling stops ticks that would update the
		// button of a destroyed activity.
		if (timeCount != null) {
			timeCount.cancel();
		}
	}
	
	class LoginBtnClickListener implements View.OnClickListener{
		TextView login , pwd ;
		String deviceid ;
		
		public LoginBtnClickListener(TextView login, TextView pwd , String deviceid) {
			super();
			this.login = login;
			this.pwd = pwd;
			this.deviceid = deviceid;
		}



		@Override
		public void onClick(View v) {
			 String loginname = login.getText().toString();
			 String pwdname = pwd.getText().toString();
			 String code = reg_reper_text.getText().toString();
			 // Checks run in order, so only the first missing field gets a toast and no request is
			 // sent.
			 if(StringUtils.isEmpty(loginname)){
				 ToastUtils.show("请输入账号！");
			 }
			 else if(StringUtils.isEmpty(pwdname)){
				 ToastUtils.show("请输入密码！");
			 }
			 else if(!"13000000000".equals(login_user_text.getText().toString()) && StringUtils.isEmpty(code)){
				 ToastUtils.show("请输入验证码！");
			 }
			 else
			 {
			     // The account, password and device id go in params, while the code and the flag
			     // go in fparams, the task's second map.
			     Map<String, Object> param = new HashMap<String , Object>() ;
			     param.put("mm", pwdname);
			     param.put("zh", loginname);
			     param.put("bdsjm", deviceid);
			    
			     Map<String, Object> fparam = new HashMap<String , Object>() ;
			     fparam.put("code", code);
			     
			     // The "andriod" flag is sent only for numbers other than the test number.
			     if(!"13000000000".equals(login_user_text.getText().toString())){
			    	 fparam.put("andriod", "1");
			     }

			     LoginAsyncTask task = new LoginAsyncTask() ;
			     task.url = "appController.do?login" ;
			     task.method = HttpRequest.HttpMethod.POST ;
			     task.params = param;
			     task.fparams = fparam ;
			     task.execute() ;
			 }
		}
		
	}

	class LoginAsyncTask extends BaseAsyncTask
	{

		@Override
		protected void handler(String result) {
			// 获取结果信息
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body counts as a failure and shows the failure toast.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					GsonUtils<CustomEntity> gson = new GsonUtils<CustomEntity>();
					CustomEntity custom = gson.fromJsonToEntity(bean.getBody(),
							CustomEntity.class);
					// A null entity falls through with no toast, and the user stays on this
					// screen.
					if (custom != null) {

						// 保存至本地
						SharePreUtils.setUserinfo(custom);

						// 保存至Session
						AppSession.custom = custom;

						// 关闭当前登陆页面 跳转至主页
						ToastUtils.show("登录成功");
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, HomeActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so Back from HomeActivity does not
						// return to it.
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			} else {
				ToastUtils.show("激活失败");
			}
		}
	}  
}
