/*
 * Menu click listener that holds a form's JSON object; setFormid copies the object it is passed,
 * not the held field, into AppSession.formobj.
 */
package com.daldania.appexamzkt.listener;

import android.app.Activity;

import com.daldania.appexamzkt.session.AppSession;

import org.json.JSONObject;

public class FormIdClickListener extends MenuClickListener {

	public JSONObject formobj;
	public FormIdClickListener(String menuid, String menuname,
			Activity activity, JSONObject formobj) {
		super(menuid, menuname, activity);
		this.formobj = formobj;
	}

	public void setFormid(JSONObject obj) {
		AppSession.formobj = obj;
		
	}

}
