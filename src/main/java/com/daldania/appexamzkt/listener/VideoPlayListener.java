/*
 * Menu listener that stores its video URL in AppSession before the usual menu dispatch, so the
 * session holds it even if the click is refused.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

import com.daldania.appexamzkt.session.AppSession;

public class VideoPlayListener extends MenuClickListener{

	public String videoUrl;
	
	public VideoPlayListener (String menuid, String menuname,Activity activity,String videoUrl) {
		super(menuid, menuname, activity);
		this.videoUrl = videoUrl;
	}

	
	
	@Override
	public void onClick(View view) {
		AppSession.videoUrl = videoUrl;
		super.onClick(view);
	}

}
