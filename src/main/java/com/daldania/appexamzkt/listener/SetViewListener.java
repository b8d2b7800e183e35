/*
 * On click, applies one visibility value to two views together; both views must be non-null.
 */
package com.daldania.appexamzkt.listener;

import android.view.View;

public class SetViewListener implements View.OnClickListener{

	View view;
	/**
	 * visibility applied to both views on click
	 */
	int viewFlag;
	View otherView;
	
	public SetViewListener(View view,View otherView,int viewFlag) {
		this.view = view;
		this.viewFlag = viewFlag;
		this.otherView = otherView;
	}
	
	@Override
	public void onClick(View v) {
		view.setVisibility(viewFlag);
		otherView.setVisibility(viewFlag);
	}

}
