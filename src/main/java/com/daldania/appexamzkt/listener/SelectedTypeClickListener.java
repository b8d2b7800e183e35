/*
 * Menu listener that writes its type into AppSession.selecttype after the usual menu dispatch.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

import com.daldania.appexamzkt.session.AppSession;

public class SelectedTypeClickListener extends MenuClickListener {

	public String type;
	public SelectedTypeClickListener(String menuid, String menuname,
			Activity activity,String type) {
		super(menuid, menuname, activity);
		this.type = type;
	}

	public void setType(String type) {
		AppSession.selecttype = type;
	}

	@Override
	public void onClick(View view) {
		// setType still runs when the parent refuses the click and returns early.
		super.onClick(view);
		setType(type);
	}

}
