/*
 * Shows the values of getBzr and getBzrsj from the session's custom entity. When getBzrsj is not
 * empty, tapping it opens a confirmation dialog. Confirming reaches dialogOk, which runs the
 * permission steps for each entry in the static lists and places the call only if every check
 * passes.
 */
package com.daldania.appexamzkt.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班主任信息
 **/
public class TeacherInfoActivity extends BaseActivity {

	/**
	 * The four static lists run in parallel. Index i of each holds a permission, its request code,
	 * the remark given to hasPermission4App and the message given to getPermission4App. dialogOk
	 * finds the other three with indexOf, so all four must stay the same length.
	 */
	static List<String> permissionList = new ArrayList<String>();
	static List<Integer> permissionCodeList = new ArrayList<Integer>();
	static List<String> permissionRemarkList = new ArrayList<String>();
	static List<String> permissionMessageList = new ArrayList<String>();
	static {
		permissionList.add(Manifest.permission.CALL_PHONE);
		permissionCodeList.add(99999);
		permissionRemarkList.add("应用需要拨打手机的权限");
		permissionMessageList.add("您需要通过应用直接拨打电话，需要获取拨打电话的权限，请允许。");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_info);
		setHeadTitle("班主任");
		setReturnToClose();
		TextView tv_xm = (TextView) findViewById(R.id.tv_xm);
		TextView tv_sjh = (TextView) findViewById(R.id.tv_sjh);

		tv_xm.setText(AppSession.custom.getBzr());
		tv_sjh.setText(AppSession.custom.getBzrsj());

		// The listener is attached only for a non-empty number, so an empty one leaves the text
		// untappable.
		if(StringUtils.isNotEmpty(AppSession.custom.getBzrsj()))
			tv_sjh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes this activity, which overrides dialogOk, as the dialog's last
					// argument.
					ToastUtils.showDialog(TeacherInfoActivity.this, "拨打电话","您确定要拨打这个号码吗？",TeacherInfoActivity.this);
				}
			});
	}

	@Override
	public void dialogOk() {
		super.dialogOk();
		// hasp starts true and turns false on the first failed check, and it never returns to
		// true. With the single CALL_PHONE entry, the call happens only when checkPermission4App
		// returns true for it.
		boolean hasp=true;
		if (permissionList != null && permissionList.size() > 0) {
			for (String perid : permissionList) {
				String has = hasPermission4App(perid, permissionCodeList.get(permissionList.indexOf(perid)), permissionRemarkList.get(permissionList.indexOf(perid)));
				// "-1" ends the method at once, with no request and no call.
				if ("-1".equals(has)) {
					return;
				}
				// After the request for "0", the loop still runs checkPermission4App in this same
				// pass.
				if ("0".equals(has)) {
					getPermission4App(perid, permissionCodeList.get(permissionList.indexOf(perid)), permissionMessageList.get(permissionList.indexOf(perid)));
				}
				if (checkPermission4App(perid, permissionCodeList.get(permissionList.indexOf(perid)))&&hasp) {
					hasp=true;

				}else{
					hasp=false;
				}
			}
		}
		if(hasp){
			SystemUtils.callPhone(AppSession.custom.getBzrsj(), TeacherInfoActivity.this);
		}
	}

}
