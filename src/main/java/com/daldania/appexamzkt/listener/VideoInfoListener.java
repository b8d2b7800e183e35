/*
 * Video entry listener. A click writes the video id, URL and table type into AppSession, sends a
 * POST to "appController.do?updateVideoInfo" carrying the id, then runs the usual menu dispatch on
 * the same view. The constructor does not set videoUrl or type, so callers must assign them before
 * the click or null goes to the session.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class VideoInfoListener extends MenuClickListener{

	public String id;
	public String videoUrl;
	public String type;
	public int viplevel;
	public View clickView;
	
	public VideoInfoListener (String menuid, String menuname,
			Activity activity,String id,int viplevel) {
		super(menuid, menuname, activity);
		this.id = id;
		this.viplevel = viplevel;
	}

	
	
	@Override
	public void onClick(View view) {
		AppSession.applyid = id;
		AppSession.videoUrl = videoUrl;
		AppSession.videoTable = type;
		
		clickView = view;
		
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("id", id);
		UpdateVideoTask task = new UpdateVideoTask();
		task.url = "appController.do?updateVideoInfo";
		task.method = HttpRequest.HttpMethod.POST;
		task.params = param;
		task.execute();
		// Runs after the task is started; the task's handler ignores the reply, so the dispatch
		// does not depend on it.
		super.onClick(clickView);
	}
	
	class UpdateVideoTask extends BaseAsyncTask {

		@Override
		protected void handler(String rtstr) {}

	};

}
