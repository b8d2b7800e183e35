/*
 * Password-reset screen that follows the same two-step flow as registration, without a referral
 * field or an agreement checkbox. SendSmsListener checks that the phone has 11 characters and
 * posts sjh to sendCodeSms; SendSmsTask then counts down 60 seconds on btn_yzm.
 * ResetPwdClickListener applies the same non-empty, length and match checks, then posts to
 * resetPwd through ResetPwdAsyncTask, which shows a toast and closes the screen.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {
	EditText reg_pwd_text;
	EditText reg_repwd_text;
	EditText reg_reper_text;
	EditText reg_sjh_text;

	Button btn_yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		// The title is whatever AppSession.menuname holds when the screen opens.
		setHeadTitle(AppSession.menuname);
		setReturnToNewActivity(LoginActivity.class);
		TextView btn_reset = (TextView) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new ResetPwdClickListener());
		reg_pwd_text = (EditText) findViewById(R.id.reg_pwd_text);
		reg_repwd_text = (EditText) findViewById(R.id.reg_repwd_text);
		reg_reper_text = (EditText) findViewById(R.id.reg_reper_text);
		reg_sjh_text = (EditText) findViewById(R.id.reg_sjh_text);

		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(new SendSmsListener());
	}

	class ResetPwdClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same order as registration: all four fields non-empty, then an 11-character phone,
			// then matching passwords, with a toast on the first failure.
			if (!StringUtils.isEmpty(reg_pwd_text.getText().toString())
					&& !StringUtils.isEmpty(reg_repwd_text.getText().toString())
					&& !StringUtils.isEmpty(reg_reper_text.getText().toString())
					&& !StringUtils.isEmpty(reg_sjh_text.getText().toString())) {
				if (reg_sjh_text.getText().toString().length() != 11) {
					ToastUtils.show(ResetPwdActivity.this, "请输出入正确的手机号！");
				} else if (reg_repwd_text
						.getText()
						.toString()
						.equals(reg_pwd_text.getText().toString())) {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("sjh", reg_sjh_text.getText().toString());
					param.put("mm", reg_pwd_text.getText().toString());
					param.put("tjyhzh", reg_reper_text.getText().toString());
					// The text of reg_reper_text goes into fparams as "code", kept apart from the
					// params map.
					Map<String, Object> fparam = new HashMap<String, Object>();
					fparam.put("code", reg_reper_text.getText().toString());

					ResetPwdAsyncTask task = new ResetPwdAsyncTask();
					task.url = "appController.do?resetPwd";
					task.method = HttpRequest.HttpMethod.POST;
					task.params = param;
					task.fparams = fparam;
					task.execute();
				} else {
					ToastUtils.show(ResetPwdActivity.this, "两次密码输出不一致！");
				}

			} else {
				ToastUtils.show(ResetPwdActivity.this, "请完善注册信息！");
			}
		}
	}

	/**
	 * The reply is not parsed: any result reaching this handler is shown as a success and the
	 * screen finishes, returning to the previous one.
	 */
	class ResetPwdAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {

			ToastUtils.show("修改密码成功");
			finish();

		}
	}

	/**
	 * Unlike registration, the button is not disabled before the request and there is no failure
	 * override, so only the countdown disables it.
	 */
	class SendSmsTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {

			ToastUtils.show("短信已发送，请查收");
			CountDownTimer timeCount = new CountDownTimer(60000, 1000) {// 构造CountDownTimer对象
				// Each tick disables the button and shows the remaining whole seconds, for example
				// 59999 ms remaining displays 59.
				public void onTick(long millisUntilFinished) {
					btn_yzm.setEnabled(false);
					btn_yzm.setText("已发送(" + millisUntilFinished / 1000 + ")");
				}

				public void onFinish() {// 计时完毕时触发
					btn_yzm.setEnabled(true);
					btn_yzm.setText("获取验证码");
				}
			};
			timeCount.start();

		}
	}

	class SendSmsListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Map<String, Object> param = new HashMap<String, Object>();
			// Only the phone length is validated here; there is no agreement checkbox on this
			// screen.
			if (reg_sjh_text.getText().toString().length() != 11) {
				ToastUtils.show(ResetPwdActivity.this, "请输出入正确的手机号！");
			} else {
				param.put("sjh", reg_sjh_text.getText().toString());
				SendSmsTask task = new SendSmsTask();
				task.url = "appController.do?sendCodeSms";
				task.method = HttpRequest.HttpMethod.POST;
				task.fparams = param;
				task.execute();
			}
		}
	}
}
