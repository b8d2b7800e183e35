/*
 * A submit task that POSTs to a URL given by the caller, sends the constructor's map as fparams,
 * and reuses the inherited success handling.
 */
package com.daldania.appexamzkt.task;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.communication.CommunicationUtil;

import java.util.Map;

public class CommitAyncTask extends BaseCommitAsyncTask {

	/**
	 * Leaves url, params and activity for the caller to assign before execute(); the success toast
	 * needs activity.
	 */
	public CommitAyncTask(){
		
	}
	public CommitAyncTask(String url,Map<String,Object> params,BaseActivity activity){
		this.url=url;
		this.fparams=params;
		this.activity=activity;
	}
	@Override
	protected String doInBackground(Void... params) {
		return CommunicationUtil.communToService(url, HttpRequest.HttpMethod.POST, false, this.params, this.fparams,this.fileParams);
	}
}
