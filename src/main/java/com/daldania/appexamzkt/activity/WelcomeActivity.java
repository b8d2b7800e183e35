/*
 * Runs the launch sequence: a user-agreement dialog, runtime permission checks, local file setup,
 * then routing to the home or login screen. onCreate shows the dialog; agreeing stores the flag
 * "tyxy" and calls setPermissionSuccess. That method walks the four parallel permission lists and
 * calls init4App once every permission is granted and the flag is set. init4App creates the
 * storage folders and copies matching asset files. After SPLASH_DISPLAY_LENGHT milliseconds it
 * runs runtime on a Timer thread, which either re-logs in a stored user (reloginSuccess then opens
 * HomeActivity) or opens LoginActivity.
 */
package com.daldania.appexamzkt.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.FileUtils;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.dialog.XieYiDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
	public static final String PACKAGE_NAME = "com.zgwl.appexam_zg";
	
	public static final int REQUEST_READ_PHONE_STATE = 99788;
	
	/**
	 * The four lists are parallel: index i in each holds one permission, its request code, its
	 * short remark and its explanation. New entries must be added to all four in the same order.
	 */
	static  List<String> permissionList=new ArrayList<String>() ;
	static  List<Integer> permissionCodeList=new ArrayList<Integer>() ;
	static  List<String> permissionRemarkList = new ArrayList<String>() ;
	static  List<String> permissionMessageList = new ArrayList<String>();
	
	static{
		permissionList.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
		permissionCodeList.add(88887 ) ;
		permissionRemarkList.add("应用需要写入手机文件权限");
		permissionMessageList.add("应用保存运行状态等信息，需要获取读写手机存储（系统提示为访问设备上的照片、媒体内容和文件）权限，请允许。") ;
		
		permissionList.add( Manifest.permission.READ_PHONE_STATE  );
		permissionCodeList.add(88889 ) ;
		permissionRemarkList.add("需要获取手机的基础信息进行绑定");
		permissionMessageList.add("应用保存运行状态等信息，需要获取手机基础信息权限，请允许。");
		
	}

	@Override
	public void setPermissionSuccess() {
		Log.i("setPermissionSuccess" , "setPermissionSuccess"  );
		try {
			boolean hasp = true ;
			if(permissionList != null && permissionList.size()>0){
				for (String perid : permissionList) {
					// hasPermission4App answers with a string. "-1" ends the whole check, "0"
					// triggers a request that shows the longer explanation, and any other value
					// goes straight to the grant check.
					String has = hasPermission4App(perid , permissionCodeList.get(permissionList.indexOf(perid) ).intValue() , permissionRemarkList.get(permissionList.indexOf(perid)) );
					if("-1".equals(has)){
						return ;
					}else if("0".equals(has)){
						getPermission4App(perid , permissionCodeList.get(permissionList.indexOf(perid) ).intValue() , permissionMessageList.get(permissionList.indexOf(perid))  );
					}
					
					if(!checkPermission4App(perid , permissionCodeList.get(permissionList.indexOf(perid) ).intValue())) {
						hasp = false ;
					}
				}
			}
			// Both conditions are required, so having the permissions without having agreed never
			// reaches init4App.
			if(hasp && "1".equals(SharePreUtils.getStringValue("tyxy"))){
				init4App();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showDialog(this, "系统出错", "出错原因："+e.getMessage());
		}
	}
	
	public void ysxy(){
		XieYiDialog.Builder builder = new XieYiDialog.Builder(this);
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Proceeds only when the agreement checkbox in the dialog is checked; otherwise a
				// toast asks the user to agree first.
				if(!builder.isChecked()){
					ToastUtils.show(WelcomeActivity.this,"您还没有同意协议！");
				}else{
					SharePreUtils.setStringValue("tyxy", "1");
					dialog.dismiss();
					setPermissionSuccess();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	public void init4App() {
		File imgpath = new File(IMAGE_PATH);
		if(!imgpath.exists()){
			imgpath.mkdirs() ;
		}
		File dir = new File(DB_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			copyAssets("", DB_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The timer cancels itself after its single run, which ends its thread; runtime therefore
		// executes off the main thread.
		java.util.Timer timer = new java.util.Timer();
		TimerTask tast = new TimerTask() {
			@Override
			public void run() {
				runtime();
				timer.cancel();
			}
		};
		timer.schedule(tast, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_welcome);
		ysxy();
	}

	private void copyAssets(String assetDir, String dir) {
		String[] files;
		try {
			files = this.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		File mWorkingPath = new File(dir);
		// if this directory does not exists, make one.
		if (!mWorkingPath.exists()) {
			if (!mWorkingPath.mkdirs()) {
			}
		}

		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// Only names ending in db, txt or doc are considered. Such a name with no dot,
				// like "exportdb", is treated as an asset folder and copied recursively into a
				// subfolder of the same name. "exam.db" is copied as a file, and "logo.png" is
				// skipped.
				if (fileName.endsWith("db") || fileName.endsWith("txt") || fileName.endsWith("doc")) {
					// we make sure file name not contains '.' to be a folder.
					if (!fileName.contains(".")) {
						if (0 == assetDir.length()) {
							copyAssets(fileName, dir + fileName + "/");
						} else {
							copyAssets(assetDir + "/" + fileName, dir + fileName + "/");
						}
						continue;
					}
				} else {
					continue ;
				}
				File outFile = new File(mWorkingPath, fileName);
				// Existing files are never overwritten, so a copied database keeps its contents
				// across launches.
				if (outFile.exists())
					continue;
				InputStream in = null;
				if (0 != assetDir.length())
					in = getAssets().open(assetDir + "/" + fileName);
				else
					in = getAssets().open(fileName);
				System.out.println("复制的文件：" + outFile);
				OutputStream out = new FileOutputStream(outFile);

				// Transfer bytes from in to out
				try {
					FileUtils.copy(in, out);
				} catch (IOException e) {
					// 复制不完整的文件不保留，下次启动重新复制
					outFile.delete();
					// The rethrown error reaches the outer catch, which logs it and moves on to
					// the next asset.
					throw e;
				} finally {
					in.close();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 运行时处理
	public void runtime() {
		try {
			// A stored user is placed in AppSession and re-logged in; without one, the login
			// screen opens and this screen closes.
			if (SharePreUtils.getUserinfo() != null) {
				CustomEntity custom = SharePreUtils.getUserinfo();
				AppSession.custom = custom;
				reLogin();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(R.string.system_error);
		}
	}
	
	@Override
	public void reloginSuccess() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, HomeActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	
	}
	public final static String DB_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/com.zgwl.appexam_zg/";
	public final static String IMAGE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/appexam_zg/zp";
	
	public final long SPLASH_DISPLAY_LENGHT = 1000;
	
}
