/*
 * Shares to QQ on each click by passing the stored activity and Tencent instance to a new
 * ShareToQQ helper.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

import com.tencent.tauth.Tencent;
import com.daldania.component.share.ShareToQQ;

public class ShareToQQListener implements View.OnClickListener{

	Activity activity;
	Tencent mTencent;
	
	
	public ShareToQQListener(Activity activity, Tencent mTencent) {
		super();
		this.activity = activity;
		this.mTencent = mTencent;
	}


	@Override
	public void onClick(View v) {

		ShareToQQ qqshare = new ShareToQQ();

		qqshare.share(activity, mTencent);
		
	}

}
