/*
 * Shows the detail page of the course stored under "selectSubject" in AppSession.selectedMap: its
 * name, teacher, class hours, cover and teacher images, and the course and teacher introductions.
 * All fields are read inside one try block, so a missing key throws JSONException and leaves every
 * view after that point unfilled. Long introductions are cut short in place, and tapping them
 * opens a dialog with the full text.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectInfoActivity extends BaseActivity {

	TextView tv_mc,tv_src_mc,tv_desc,tv_js,tv_tea_desc,tv_desc_1;
	ImageView iv_js,iv_pro_top;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_info);
		
		setHeadTitle("课程内容");

		setReturnToClose();
		
		tv_mc = (TextView)findViewById(R.id.tv_mc);
		tv_src_mc = (TextView)findViewById(R.id.tv_src_mc);
		tv_desc = (TextView)findViewById(R.id.tv_desc);
		iv_js = (ImageView)findViewById(R.id.iv_js);
		tv_js = (TextView)findViewById(R.id.tv_js);
		tv_tea_desc = (TextView)findViewById(R.id.tv_tea_desc);
		iv_pro_top = (ImageView)findViewById(R.id.iv_pro_top);
		tv_desc_1 = (TextView)findViewById(R.id.tv_desc_1);
		
		try {
		
		JSONObject subinfo  = AppSession.selectedMap.get("selectSubject");
		
		tv_mc.setText(subinfo.getString("mc"));
		// The header first gets a fixed title, which is replaced here by the course name once the
		// course object is read.
		setHeadTitle(subinfo.getString("mc"));
		
		String js = subinfo.getString("js");
		Integer xs = subinfo.getInt("xs");
		tv_js.setText(subinfo.getString("js"));
		
		js = js == null ? "" : js;
		
		// With js "T" and xs 32, the line shows "T", four spaces, then the total of 32 class
		// hours.
		tv_src_mc.setText(js+"    共计"+xs+"个学时");
		
		this.imageLoader = new DowdloadImage(getApplicationContext());
		
		String fm = subinfo.getString("fm");
		
		// An image is requested only when a relative path is present; the path is appended to
		// CommunicationUtil.SUFFIX_URL, and otherwise the ImageView keeps its layout default.
		if(StringUtils.isNotEmpty(fm)){
         	String tp = CommunicationUtil.SUFFIX_URL + fm;
			imageLoader.DisplayImage(tp, iv_pro_top);
		}
		
		String jsfm = subinfo.getString("jsfm");
		
		if(StringUtils.isNotEmpty(jsfm)){
         	String tp = CommunicationUtil.SUFFIX_URL + jsfm;
			imageLoader.DisplayImage(tp, iv_js);
		} 
		
		String jj = subinfo.getString("kcjj");
		// A separate final copy is kept because jj is shortened below, while the click listener
		// must show the untruncated text.
		final String alljj = subinfo.getString("kcjj");
		
		if(StringUtils.isNotEmpty(jj)){
			tv_desc_1.setText("    "+alljj);
			// A text of exactly 140 characters is also cut: a 200-character introduction becomes
			// its first 139 characters plus "...", then the full-text marker.
			if(jj.length()>=140)
			   jj = jj.substring(0,139)+"...";
			jj = jj+"【查看全文】";
			tv_desc.setText(jj);
			tv_desc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						ToastUtils.showDialogNoConfirm(SubjectInfoActivity.this, alljj);
				}
			});
			
			
		}else{
			// With no introduction, the short view is cleared, the full view shows a placeholder,
			// and no click listener is attached.
			tv_desc.setText("");
			tv_desc_1.setText("    暂无课程介绍，敬请期待。");
		}
		
		String jsjj = subinfo.getString("jsjj");
		final String all_jsjj = subinfo.getString("jsjj");
		if(StringUtils.isNotEmpty(jsjj)){
			// This uses the same rule as the course introduction, with a limit of 100: texts of
			// 100 or more characters keep their first 99.
			if(jsjj.length()>=100)
				jsjj = jsjj.substring(0,99)+"...";
			jsjj = jsjj+"【查看全文】";
			tv_tea_desc.setText(jsjj);
			tv_tea_desc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastUtils.showDialogNoConfirm(SubjectInfoActivity.this, all_jsjj);
				}
			});
		}else{
			// No listener is set in this branch, so tapping an empty teacher introduction does
			// nothing.
			tv_tea_desc.setText("");
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
