/*
 * Menu click listener that, after MenuClickListener's own handling, records the clicked item's
 * apply id in AppSession and, when an object name was given, stores the item's JSON under that
 * name in AppSession.selectedMap.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;
import android.view.View;

import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.StringUtils;

import org.json.JSONObject;

public class ApplyIdClickListener extends MenuClickListener {

	public String applyid, objname;
	public JSONObject jsonObject;
	public ApplyIdClickListener(String menuid, String menuname,
			Activity activity, String applyid) {
		super(menuid, menuname, activity);
		this.applyid = applyid;
	}

	public ApplyIdClickListener(String menuid, String menuname,
			Activity activity, String applyid, String objname, JSONObject jsonObject) {
		super(menuid, menuname, activity);
		this.applyid = applyid;
		this.objname = objname;
		this.jsonObject = jsonObject;
	}

	/**
	 * Writes the session value from its argument, not the instance field; onClick passes the
	 * field.
	 */
	public void setApplyid(String applyid) {
		AppSession.applyid = applyid;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		setApplyid(applyid);
		// With the four-argument constructor objname stays null, so only the apply id is recorded;
		// an existing entry under the same name is replaced.
		if (StringUtils.isNotEmpty(objname)) {
			AppSession.selectedMap.put(objname, jsonObject);
			
		}
	}

}
