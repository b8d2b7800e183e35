/*
 * Shows toasts and alert dialogs. The show methods without a context use the static application
 * field, which must be set first, and go through runOnMain so worker threads can call them. The
 * other methods must be called on the UI thread with a live activity. The confirm dialog reports
 * the user's choice back through BaseActivity's dialogOk and dialogCancel.
 */
package com.daldania.appexamzkt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.daldania.appexamzkt.BaseActivity;

public class ToastUtils {

	// 由BusiApplication在启动时设置
	public static Application application;

	public static void show(final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Uses the application context, so the toast does not depend on any activity still
				// being alive.
				Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(final int resId) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(application, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(Context context, String msg) {
		// Runs on the calling thread, unlike the two overloads above, so it must already be on the
		// main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示框，只有确定按钮
	 */
	public static void showDialog(Activity activity, String title, String msg) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 确认框，确定调用dialogOk，取消调用dialogCancel
	 */
	public static void showDialog(Activity activity, String title, String msg,
			final BaseActivity baseActivity) {
		// activity hosts the dialog and baseActivity receives the callback, and they may be the
		// same object.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						baseActivity.dialogOk();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						baseActivity.dialogCancel();
					}
				}).show();
	}

	/**
	 * 只显示内容，点击外部或返回关闭
	 */
	public static void showDialogNoConfirm(Activity activity, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msg).create();
		// The dialog has no buttons, so touching outside it or pressing back is the only way to
		// close it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// Toast只能在有Looper的线程上显示，非主线程时交给主线程
	static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			// A posted call runs later on the main thread, after the task it is currently running.
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
