/*
 * A menu click listener that copies its video type and video table into AppSession before the base
 * MenuClickListener click handling runs.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

import com.daldania.appexamzkt.session.AppSession;

public class VideoTypeListener extends MenuClickListener {
	String type;
	String videoTable;
	public VideoTypeListener(String menuid,String menuname,Activity onActivity,String type,String videoTable) {
		super(menuid, menuname, onActivity);
		this.type=type;
		this.videoTable=videoTable;
		
	}
	public void setType(String type){
		AppSession.selecttype=type;
	}
	public void setVideoTable(String videoTable){
		AppSession.videoTable=videoTable;
	}
	@Override
	public void onClick(View v) {
		// The session is written first so the base click handling below already sees the new
		// values.
		setType(this.type);
		setVideoTable(this.videoTable);
		super.onClick(v);
	}
}
