/*
 * Lets the logged-in user replace their phone number. The current number is taken from
 * AppSession.custom and shown read-only. The code button posts that number to sendCodeSms and,
 * once the request returns, locks itself for sixty seconds behind a countdown. The submit button
 * validates the two new-number fields. It then posts the current number as params, and the code
 * plus the new number as fparams, to resetPhone. If the reply parses to a CustomEntity, it is
 * stored in shared preferences and in the session, and the screen closes.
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
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity {

	/**
	 * These fields hold the new number and its repeat, which must match exactly.
	 */
	EditText reg_rephone_text , reg_phone_text;
	/**
	 * This shows the current number, and it is the source of "sjh" in both requests.
	 */
	TextView reg_sjh_text;
	/**
	 * This field holds the verification code, sent as "code".
	 */
	EditText reg_reper_text;

	/**
	 * The button is disabled while the countdown runs.
	 */
	Button btn_yzm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);

		// 设置标题
		setHeadTitle(AppSession.menuname);
		setReturnToClose();

		TextView btn_reset = (TextView) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new ResetPwdClickListener());

		reg_phone_text = (EditText) findViewById(R.id.reg_phone_text);
		reg_rephone_text = (EditText) findViewById(R.id.reg_rephone_text);
		reg_reper_text = (EditText) findViewById(R.id.reg_reper_text);
		reg_sjh_text = (TextView) findViewById(R.id.reg_sjh_text);
		// AppSession.custom must already be set when this screen opens.
		reg_sjh_text.setText(AppSession.custom.getSjh());
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(new SendSmsListener());
		
		
	}

	class SendSmsListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			Map<String, Object> param = new HashMap<String, Object>();
			// The code is requested for the current number, not for the newly typed one.
			param.put("sjh", reg_sjh_text.getText().toString());

			SendSmsTask task = new SendSmsTask();
			task.url = "appController.do?sendCodeSms";
			task.method = HttpRequest.HttpMethod.POST;
			task.fparams = param;

			task.execute();
		}
	}

	class SendSmsTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			// The result is not parsed: once the request returns, the toast and the countdown
			// start.
			ToastUtils.show("短信已发送，请查收");
			// The timer runs 60000 ms in 1000 ms ticks. The label shows the remaining seconds, for
			// example 59000 / 1000 = 59. Each tick disables the button again.
			new CountDownTimer(1000 * 60, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					btn_yzm.setEnabled(false);
					btn_yzm.setText("已发送(" + millisUntilFinished / 1000 + ")");
				}

				@Override
				public void onFinish() {
					// After the full minute the button and its label are restored.
					btn_yzm.setEnabled(true);
					btn_yzm.setText("获取验证码");
				}
			}.start();
		}
	}
	
	class ResetPwdClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The checks run in order (both filled, then length, then equality), and the first
			// failure shows a toast and stops.
			if (StringUtils.isEmpty(reg_phone_text.getText().toString()) || StringUtils.isEmpty(reg_rephone_text.getText().toString())) {
				ToastUtils.show(ChangePhoneActivity.this,"请完善信息！");
				return;
			}
			// Only the length is checked: exactly 11 characters.
			if (reg_phone_text.getText().toString().length() != 11) {
				ToastUtils.show(ChangePhoneActivity.this,"请输出入正确的手机号！");
				return;
			}
			if (!reg_rephone_text.getText().toString().equals(reg_phone_text.getText().toString())) {
				ToastUtils.show(ChangePhoneActivity.this,"两次手机号不一致！");
				return;
			}

			// The current number goes in params, while the code and the new number go in fparams.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("sjh", reg_sjh_text.getText().toString());

			Map<String, Object> fparam = new HashMap<String, Object>();
			fparam.put("code", reg_reper_text.getText().toString());
			fparam.put("new_sjh", reg_phone_text.getText().toString());

			ResetPwdAsyncTask task = new ResetPwdAsyncTask();
			task.url = "appController.do?resetPhone";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.fparams = fparam;

			task.execute();
		}

	}

	class ResetPwdAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					GsonUtils<CustomEntity> gson = new GsonUtils<CustomEntity>();
					// The server is expected to reply with the updated user record.
					CustomEntity custom = gson.fromJsonToEntity(bean.getBody(), CustomEntity.class);

					// If the entity is null, nothing happens and the screen stays open.
					if (custom != null) {
						// The user is saved both to preferences and to the session, so later
						// screens see the new number.
						SharePreUtils.setUserinfo(custom);
						AppSession.custom = custom;
						ToastUtils.show("修改成功");
						finish();
					}

				} catch (Exception e) {
					// A parse error shows the system error toast. An empty body shows nothing at
					// all.
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			}
		}
	}
}
