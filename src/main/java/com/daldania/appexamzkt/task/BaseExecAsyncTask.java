/*
 * Sends a list of SQL statements, serialized to JSON under sqlList, to the execSql endpoint by
 * POST. The reply then gets the inherited toast and optional activity finish.
 */
package com.daldania.appexamzkt.task;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.util.GsonUtils;

import java.util.HashMap;
import java.util.List;

public class BaseExecAsyncTask extends BaseCommitAsyncTask{

	List<String> sqllist=null;
	public BaseExecAsyncTask(List<String> sqllist,BaseActivity activity,boolean back,BaseActivity toActivity,boolean tonext){
		this.url="appController.do?execSql";
		this.sqllist=sqllist;
		this.params=new HashMap<String, Object>();
		this.params.put("sqlList", GsonUtils.toJson(sqllist));
		this.activity=activity;
		this.back=back;
		this.toActivity=toActivity;
		this.tonext=tonext;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// Replaces BaseAsyncTask's version, so islist, usesql and sql are not added to this
		// request.
		return CommunicationUtil.commitToServiceByPost(url, this.params);
	}
}
