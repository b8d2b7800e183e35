/*
 * Entry point for the picker: show starts ImageSelectActivity for a result with the limit under
 * MAX_COUNT, and getImagePaths reads the chosen paths back under SELECT_RESULT, so both keys are
 * shared with that activity.
 */
package com.daldania.component.imageselect;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * 打开图片选择页面，选中的图片路径随结果返回。
 */
public class ImageSelector {

	/** 最多可选张数 **/
	public static final String MAX_COUNT = "max_count";

	/** 选中的图片路径 **/
	public static final String SELECT_RESULT = "select_result";

	public static void show(Activity activity, int requestCode, int max) {
		Intent intent = new Intent(activity, ImageSelectActivity.class);
		intent.putExtra(MAX_COUNT, max);
		activity.startActivityForResult(intent, requestCode);
	}

	public static List<String> getImagePaths(Intent data) {
		return data.getStringArrayListExtra(SELECT_RESULT);
	}
}
