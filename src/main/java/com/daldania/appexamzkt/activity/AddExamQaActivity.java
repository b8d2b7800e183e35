/*
 * Posts a question with a title to appController.do?saveExamQa as a plain form request with no
 * files. The question text comes from two EditText fields and is sent together with the session
 * user's and course values. AddQaClickListener validates the fields and then sends. AddQaAsyncTask
 * clears the inherited formOpt flag in both handler and handlerfail, so the button becomes usable
 * again after a success or a failure.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AddExamQaActivity extends BaseActivity {
	TextView btn_save;
	EditText tv_bt, tv_nr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_exam_qa);
		
		setHeadTitle("学习咨询");
		setReturnToClose();
		
		btn_save = (TextView)findViewById(R.id.btn_save);
		tv_bt = (EditText)findViewById(R.id.tv_bt);
		tv_nr = (EditText)findViewById(R.id.tv_nr);
		
		btn_save.setOnClickListener(new AddQaClickListener());
	}
	
	class AddQaClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Validation runs before the formOpt check, so prompts still appear while a request is
			// pending; only the send itself is blocked.
			if(StringUtils.isEmpty(tv_bt.getText().toString())){
				ToastUtils.show(AddExamQaActivity.this, "请输入标题！");
			}else if(StringUtils.isEmpty(tv_nr.getText().toString())){
				ToastUtils.show(AddExamQaActivity.this, "请输入内容！");
			}else if(!formOpt){//防重
				Map<String, Object> fparams = new HashMap<String, Object>();
				fparams.put("twry", AppSession.custom.getZh());
				fparams.put("twryxm", AppSession.custom.getXm());
				fparams.put("kcbh", AppSession.custom.getKcbh());
				fparams.put("kcmc", AppSession.custom.getKcmc());
				fparams.put("twbt", tv_bt.getText().toString());
				fparams.put("twnr", tv_nr.getText().toString());
				
				// Raised before execute so that repeat taps are ignored until one of the task's
				// callbacks clears it.
				formOpt = true;
				AddQaAsyncTask task = new AddQaAsyncTask(); 
				task.url = "appController.do?saveExamQa";
				task.method = HttpRequest.HttpMethod.POST;
				task.fparams = fparams;
				task.execute();
			}
		}
	}
	
	class AddQaAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			// Cleared on every handled response; a non-empty body closes the screen, and an empty
			// one leaves the fields for another try.
			formOpt = false;
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					ToastUtils.show("添加成功");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			} 
		}

		@Override
		protected void handlerfail(String result) {
			// Runs the base failure handling, then releases the guard so that a failed send can be
			// retried.
			super.handlerfail(result);
			formOpt = false;
		}
	}
}
