/*
 * Adds a default success action for submit tasks: show the reply body as a long toast and, when
 * back is set, finish the owning activity. Each subclass must supply doInBackground.
 */
package com.daldania.appexamzkt.task;

import android.widget.Toast;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

public abstract class BaseCommitAsyncTask extends BaseAsyncTask {

	public boolean back;
	public BaseActivity activity;
	public Class toActivityClass;
	public boolean tonext;
	public BaseActivity toActivity;
	public boolean tonextclass;
	/**
	 * Hides BaseAsyncTask.url, so subclasses that assign url fill this field, not the parent's.
	 */
	public String url;
	
	@Override
	protected abstract String doInBackground(Void... params) ;

	@Override
	protected void handler(String result) {
		CommunBean bean=GsonUtils.parseJsonRoot(result);
		if(bean!=null && StringUtils.isNotEmpty(bean.getBody())){
			Toast.makeText(activity, bean.getBody(), Toast.LENGTH_LONG).show();
		}
		if(back){
			activity.finish();
		}
	}
}
