/*
 * Keeps the running Application in a static field and passes it to ToastUtils so static helpers
 * can reach an application context.
 */
package com.daldania.appexamzkt.application;

import android.app.Application;

import com.daldania.appexamzkt.util.ToastUtils;

public class BusiApplication extends Application {
    private static final String TAG = BusiApplication.class.getSimpleName();
    
    public static BusiApplication application;
	
	@Override
    public void onCreate() {
        // Both static references are assigned before super.onCreate(), so they are set before any
        // later startup code runs.
        application = this;
        setApplication4Bean();
        super.onCreate();
    }
	

	void setApplication4Bean(){
		ToastUtils.application = this;
	}

	
	
	public static BusiApplication getInstance() {
        if(application == null) {
            application = new BusiApplication();
        }
        return application;
    }
	
	
}
