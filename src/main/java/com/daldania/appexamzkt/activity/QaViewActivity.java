/*
 * Shows one record stored under "selectQa" in AppSession.selectedMap and lets the user delete it.
 * onCreate fills the twbt, twnr and twsj fields, and fills the reply fields only when hdryxm is
 * non-empty. It then adds a delete button, which asks for confirmation before DelQaAsyncTask posts
 * the record id. A non-empty response closes the screen.
 */
package com.daldania.appexamzkt.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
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
import com.daldania.component.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QaViewActivity extends BaseActivity {

	TextView tv_bt,tv_nr,tv_twsj,tv_hdrymc,tv_hdnr,tv_hdsj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_view);
		setReturnToClose();
		setHeadTitle("学习咨询");
		
		JSONObject qa = AppSession.selectedMap.get("selectQa");
		
		tv_bt = (TextView) findViewById(R.id.tv_bt);
		tv_nr = (TextView) findViewById(R.id.tv_nr);
		tv_twsj = (TextView) findViewById(R.id.tv_twsj);
		tv_hdrymc = (TextView) findViewById(R.id.tv_hdrymc);
		tv_hdnr = (TextView) findViewById(R.id.tv_hdnr);
		tv_hdsj = (TextView) findViewById(R.id.tv_hdsj);
		
		try {
			// Each getString here throws on a missing field. The delete button is added last in
			// this block, so any such failure leaves the screen without it.
			final String id = qa.getString("id");
			tv_bt.setText(qa.getString("twbt"));
			tv_nr.setText(StringUtils.removeHTMLLableExe(qa.getString("twnr")));
			tv_twsj.setText(qa.getString("twsj"));
			
			String hdryxm = qa.getString("hdryxm");
			// When hdryxm is empty, the three reply views keep their layout text, and hdnr and
			// hdsj are never read.
			if(StringUtils.isNotEmpty(hdryxm)){
				tv_hdrymc.setText(hdryxm);
				tv_hdnr.setText(StringUtils.removeHTMLLableExe(qa.getString("hdnr")));
				tv_hdsj.setText(qa.getString("hdsj"));
			}
			setRightText("删除", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialog.Builder builder = new CustomDialog.Builder(QaViewActivity.this);
					builder.setMessage("请确定删除记录吗？");
					builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick( DialogInterface dialog,
										int which) {
									dialog.dismiss();
									//删除咨询记录
									Map<String, Object> fparams = new HashMap<String, Object>();
									fparams.put("id", id);
									
									DelQaAsyncTask task = new DelQaAsyncTask();
									task.url = "appController.do?delExamQa";
									task.method = HttpRequest.HttpMethod.POST;
									task.fparams = fparams;
									
									task.execute();
								}   		
					});
					builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
					});
					builder.create().show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	class DelQaAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			// Any non-empty body counts as success; an empty body leaves the screen open with no
			// message.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					ToastUtils.show("删除成功");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			}
		}
	}
}
