/*
 * Click listener that finishes the activity it was built with, closing that screen on any click of
 * its view.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

public class CloseSelfClickListener implements View.OnClickListener {
	private Activity activity;
	
	public CloseSelfClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
