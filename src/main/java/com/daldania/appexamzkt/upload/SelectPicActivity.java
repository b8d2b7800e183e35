/*
 * Offers three buttons, camera, gallery picker and cancel, and returns one image file path to the
 * caller as the photo_path extra. A camera result is saved into the cache directory through
 * ImageUtil.saveBitmap, and a gallery result is taken from the paths that ImageSelector returns.
 * When AppSession.justTask is set, the gallery button is hidden. A cancelled or empty result
 * leaves this screen open without setting a result.
 */
package com.daldania.appexamzkt.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.ImageUtil;
import com.daldania.component.imageselect.ImageSelector;

import java.util.List;

/**
 * 选择照片：拍照或从相册选择，结果以 photo_path 返回。
 * AppSession.justTask 为 true 时只能拍照。
 */
public class SelectPicActivity extends Activity {

	/**
	 * These request codes let onActivityResult tell the two image sources apart.
	 */
	private static final int TAKE_PHOTO = 1;

	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.component_activity_select_pic);

		findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});

		View btn_pick_photo = findViewById(R.id.btn_pick_photo);
		if (AppSession.justTask) {
			// The listener below is still attached, but a GONE view cannot be clicked, so only the
			// camera path remains.
			btn_pick_photo.setVisibility(View.GONE);
		}
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageSelector.show(SelectPicActivity.this, PICK_PHOTO, 1);
			}
		});

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick returns here and keeps this screen open for another try.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TAKE_PHOTO) {
			// 未指定输出文件时，相机在 data 中返回照片
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			// This bitmap is a small thumbnail, and saveBitmap stores it as a new JPEG file whose
			// path is then returned.
			path = ImageUtil.saveBitmap(this, bm);
		} else if (requestCode == PICK_PHOTO) {
			List<String> paths = ImageSelector.getImagePaths(data);
			if (paths != null && paths.size() > 0) {
				path = paths.get(0);
			}
		}
		// path stays null when saving fails or the picker returns no paths, and then no result is
		// set and the screen stays open.
		if (path != null) {
			Intent result = new Intent();
			result.putExtra("photo_path", path);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
