/*
 * Shows the whole text of the file named by the intent extra "path", read by
 * CommonFileUtil.getContent, under a header titled with AppSession.menuname.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.CommonFileUtil;

import java.io.File;

/**
 * 查看txt文档
 **/
public class TxtViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_txt_view);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();
		
		TextView txt_view = (TextView) findViewById(R.id.txt_view);
		
		// The caller must supply the "path" extra, because a File is built from it directly.
		String path = getIntent().getStringExtra("path");
		
		String content = CommonFileUtil.getContent(new File(path) );
		txt_view.setText(content);				
	}
}
