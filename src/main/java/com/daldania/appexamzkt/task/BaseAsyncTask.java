/*
 * Base for background server calls: a caller sets the public fields, then execute() sends them
 * through CommunicationUtil on a worker thread, and onPostExecute routes the reply. Empty,
 * unparseable, non-200 or error-carrying replies go to handlerfail with a toast. Only a 200 reply
 * whose error message is empty or the text null reaches handler. Subclasses override those two
 * hooks to act on the result.
 */
package com.daldania.appexamzkt.task;

import android.os.AsyncTask;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONArray;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, String>{

	public Map<String,Object> fparams;
	public Map<String,Object> params;
	public HttpRequest.HttpMethod method;
	public boolean islist;
	public boolean usesql;
	public String sql;
	/** 查询中 ? 处的值，随查询一起发送 */
	public Object[] sqlParams;
	public String url;
	public Map<String,List<File>> fileParams;
	
	@Override
	protected String doInBackground(Void... params) {
		// A null map is replaced so the flags below can always be added; a map supplied by the
		// caller is modified in place.
		if(this.params==null){
			this.params=new HashMap<String,Object>();
		}
		this.params.put("islist", islist);
		this.params.put("usesql", usesql);
		this.params.put("sql", sql);
		if(sqlParams!=null){
			// For example, sqlParams {5, "a"} is sent as the JSON array [5,"a"]; when sqlParams is
			// null the key is left out, while sql is always put, even if it is null.
			this.params.put("sqlParams", new JSONArray(Arrays.asList(sqlParams)));
		}
		return CommunicationUtil.communToService(url, method, islist, this.params, fparams,this.fileParams);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void handlerfail(String result){
		System.out.println(" exec handlerfail ----------"+this.getClass());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(StringUtils.isEmpty(result)){
			this.handlerfail(result);
			ToastUtils.show("无法连接到网络或当前网络不稳定，请检查！");
			return;
		}
		CommunBean bean=GsonUtils.parseJsonRoot(result);
		if(bean==null){
			this.handlerfail(result);
			ToastUtils.show("无法连接到网络或当前网络不稳定，请检查！");
		}else if(bean.getStatus()!=200){
			this.handlerfail(result);
			ToastUtils.show(""+bean.getErrMessage());
		}else if(StringUtils.isNotEmpty(bean.getErrMessage())&&!"null".equalsIgnoreCase(bean.getErrMessage()) ){
			this.handlerfail(result);
			ToastUtils.show(bean.getErrMessage());
		}else if(bean!=null && bean.getStatus()==200){
			this.handler(result);
		}
	}
	
	protected void handler(String result) {
		System.out.println(" exec handler ");
	}
}
