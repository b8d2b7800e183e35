/*
 * Back-button handler: a click optionally opens a given activity and then always finishes the
 * current one.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ToBackClickListener implements View.OnClickListener{

	private Activity activity;
	
	Class toActivityClass;

	String applyid;
	
	public ToBackClickListener(Activity activity) {
		this.activity = activity;
	}
	public ToBackClickListener(Activity activity,Class toActivityClass) {
		this.activity = activity;
		this.toActivityClass = toActivityClass;
	}
	
	public ToBackClickListener(Activity activity,Class toActivityClass,String applyid) {
		this.activity = activity;
		this.toActivityClass = toActivityClass;
		this.applyid = applyid;
	}
	
	
	@Override
	public void onClick(View v) {
		// With the one-argument constructor no target is set, so the click only finishes the
		// screen and returns to whatever lies beneath it.
		if (toActivityClass != null) {
			Intent intent = new Intent(activity,toActivityClass);
			activity.startActivity(intent);
		}
		activity.finish();
		
		
	}

}
