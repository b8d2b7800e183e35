/*
 * Settings screen that only wires five rows to MenuClickListener: three pass the id sys_art with
 * different keys (ABOUT_US, VERSION_INFO, CONT_US), and two pass the change_pwd and changephone
 * ids. The header title comes from AppSession.menuname.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.session.AppSession;

public class PersonSetUpActivity extends BaseActivity {

    LinearLayout ll_gywm,ll_bqxx,ll_pwd,ll_changephone,ll_lxwm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set_up);
        setHeadTitle(AppSession.menuname);
        setReturnToClose();
        ll_gywm = (LinearLayout) findViewById(R.id.ll_gywm);
        // The sys_art id is shared with the legal links on the home screen; only the second
        // argument tells these rows apart.
        ll_gywm.setOnClickListener(new MenuClickListener("sys_art","ABOUT_US",this));
        ll_bqxx = (LinearLayout) findViewById(R.id.ll_bqxx);
        ll_bqxx.setOnClickListener(new MenuClickListener("sys_art","VERSION_INFO",this));
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        ll_pwd.setOnClickListener(new MenuClickListener("change_pwd","修改密码",this));
        ll_changephone=(LinearLayout) findViewById(R.id.ll_changephone);
        ll_changephone.setOnClickListener(new MenuClickListener("changephone","更换手机号",this));
        ll_lxwm=(LinearLayout) findViewById(R.id.ll_lxwm);
        ll_lxwm.setOnClickListener(new MenuClickListener("sys_art","CONT_US",this));
    }
}
