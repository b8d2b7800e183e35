/*
 * A password change form. save checks the three fields in order, and the first failing check shows
 * a toast and stops. It then posts to updatePwd with the user id, the new password and the old
 * password as URL-encoded query values. When a reply arrives, the handler shows a toast and clears
 * all three fields without inspecting the result.
 */
package com.daldania.appexamzkt.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

public class ChangePwdActivity extends BaseActivity {

	EditText et_oldpassword; 
	EditText et_newpassword;
	EditText et_newpassword2;
	TextView btn_save;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);

		setReturnToClose();
		setHeadTitle("修改密码");
		
		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		et_newpassword = (EditText) findViewById(R.id.et_newpassword);
		et_newpassword2 = (EditText) findViewById(R.id.et_newpassword2);
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				save();
			}
		});
		
	}
	
	/**
	 * The checks run in order: old password present, new present, confirmation present, then new
	 * equals confirmation.
	 */
	public void save() {
		
		String oldpassword = et_oldpassword.getText().toString();
		String newpassword = et_newpassword.getText().toString();
		String newpassword2 = et_newpassword2.getText().toString();
		if(StringUtils.isEmpty(oldpassword)){
			ToastUtils.show("请输入原密码！");
			return;
		}
		if(StringUtils.isEmpty(newpassword)){
			ToastUtils.show("请输入新密码！");
			return;
		}
		if(StringUtils.isEmpty(newpassword2)){
			ToastUtils.show("请输入确认密码！");
			return;
		}
		if(!newpassword.equals(newpassword2)){
			ToastUtils.show("请输入密码两次不一致！");
			return;
		}
		// Uri.encode escapes characters such as & and =, so a password like "a&b" is sent as
		// "a%26b" and cannot split the query. AppSession.custom must already be set.
		String url = "appController.do?updatePwd" + "&id=" + AppSession.custom.getId() + "&mm=" + Uri.encode(newpassword) + "&oldpwd=" + Uri.encode(oldpassword);
		SaveBaseAsyncTask task = new SaveBaseAsyncTask();
		// All values travel in the URL, so no params or fparams map is set on the task.
		task.method = HttpRequest.HttpMethod.POST;
		task.url = url;
		task.execute();
	}

	class SaveBaseAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			// Any returned result is treated as success, and the form is cleared for another
			// change.
			ToastUtils.show("修改成功");
			et_oldpassword.setText("");
			et_newpassword.setText("");
			et_newpassword2.setText("");
		}
	}
	
}
