/*
 * Posts a reply as a multipart request to appController.do?addCircleHf. The request carries the
 * tv_nr text, picked images, the session's course and poster values, and AppSession.applyid as
 * ztid. It differs from the new-post form by having no title field and by sending sfzt as 0.
 * Images are chosen through the picker, added to the SelectorPicAdapter in onActivityResult, and
 * read back in saveCircleHf. formOpt is raised before the task starts and lowered in handler,
 * which closes the screen when the response body is non-empty.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.appexamzkt.util.ui.ViewUtils;
import com.daldania.component.adapter.SelectorPicAdapter;
import com.daldania.component.imageselect.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**功能：添加考友圈回复*/
public class AddCricleHfActivity extends BaseActivity {
	SelectorPicAdapter ap_tp;
	String CIRCLE_FLAG = "CIRCLE_FLAG";
	
	TextView tv_nr;
	TextView btn_save;
	GridView gv_tp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cricle_hf);
		
		setHeadTitle("考友圈");
		setReturnToClose();
		
		tv_nr = (TextView)findViewById(R.id.tv_nr);
		btn_save = (TextView)findViewById(R.id.btn_save);
		gv_tp = (GridView)findViewById(R.id.gv_tp);
		
		// Uses the same CIRCLE_FLAG key and argument 9 as the new-post form.
		ap_tp = new SelectorPicAdapter(this, SystemUtils.getImageLoader(this), 9, CIRCLE_FLAG,true,true);
		gv_tp.setAdapter(ap_tp);
		
		btn_save.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				saveCircleHf();
			}
		});
	}
	
	public void saveCircleHf(){
		if (!formOpt) {//防重
			// Only tv_nr is required here; images are optional, and an empty selection sends an
			// empty files list.
			if(StringUtils.isEmpty(tv_nr.getText().toString())){
				ToastUtils.show(this, "请输入内容！");
			}else{
				Map<String, Object> fparam = new HashMap<String, Object>();
				fparam.put("nr", tv_nr.getText().toString());
				fparam.put("kcbh", AppSession.custom.getKcbh());
				fparam.put("kcmc", AppSession.custom.getKcmc());
				// ztid is read from the shared AppSession.applyid at submit time, so whatever
				// value it holds at that moment is sent.
				fparam.put("ztid", AppSession.applyid);
				fparam.put("sfzt", "0");
				fparam.put("zt", "1");
				fparam.put("ftryid", AppSession.custom.getZh());
				fparam.put("ftry", AppSession.custom.getXm());
				
				Map<String,List<File>> fileparam = new HashMap<String, List<File>>();
				List<File> flist = new ArrayList<File>();
				
				String[] paths = ap_tp.getData();
				// Empty adapter entries are skipped so that only actual paths become uploaded File
				// parts.
				for (String path : paths) {
					if(StringUtils.isNotEmpty(path)) {
						flist.add(new File(path));
					}
				}
				fileparam.put("files", flist);
				
				// Set before execute so the guard is in place before the request can finish or be
				// repeated.
				formOpt = true;
				// This inner AddCircleAsyncTask is this activity's own class despite the shared
				// name, so its handler shows the reply message.
				AddCircleAsyncTask task = new AddCircleAsyncTask(); 
				task.url = "appController.do?addCircleHf";
				task.method = HttpRequest.HttpMethod.POST;
				task.fparams = fparam;
				task.fileParams = fileparam;
				task.execute();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only successful image-picker results are handled; the grid height is recalculated
			// after the adapter may have grown.
			if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_IMG) {
				List<String> paths = ImageSelector.getImagePaths(data);
				if (paths!=null && paths.size()>0) {
					this.ap_tp.addData(paths.toArray(new String[0]));
				}
				ViewUtils.setGridViewHeightByChildren(this.gv_tp);
			}
		}
	}
	
	/**
	 * 异步访问后台请求
	 *
	 */
	class AddCircleAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			// Cleared first so a reply can be sent again whatever the body holds; an empty body
			// keeps the screen open without a message.
			AddCricleHfActivity.this.formOpt = false;
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					ToastUtils.show("回复成功");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			} 
		}
	}
}
