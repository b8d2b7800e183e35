/*
 * Lets the user pick up to max images from the external media store in a grid and returns their
 * file paths. onCreate reads the limit, loads every image path newest first, then wires the back,
 * done and grid handlers. The checked flag of each item is the only selection state; getSelected
 * reads it for the counter, the limit check and the result. Done returns RESULT_OK with the
 * checked paths, while back finishes without a result, so the caller sees a cancellation.
 */
package com.daldania.component.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.util.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册中选择图片，最多选 max 张，点完成后返回选中的路径。
 */
public class ImageSelectActivity extends Activity {

	List<ISelectImageItem> images = new ArrayList<ISelectImageItem>();

	int max;

	TextView tv_done;

	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.component_activity_image_select);

		// Defaults to 1 when the caller gives no limit; with a limit of 0 or less, every tap on an
		// unchecked image shows the toast.
		max = getIntent().getIntExtra(ImageSelector.MAX_COUNT, 1);
		imageLoader = SystemUtils.getImageLoader(this);

		// 相册中的图片，新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Index 0 is DATA, the file path, because it is the only projected column.
				images.add(new ImageItem(cursor.getString(0)));
			}
			cursor.close();
		}

		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, getSelected());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Runs before the grid is built so the label reads 完成(0/3) from the start when max is 3.
		showCount();

		final ImageAdapter adapter = new ImageAdapter();
		GridView gv_images = (GridView) findViewById(R.id.gv_images);
		gv_images.setAdapter(adapter);
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ISelectImageItem item = images.get(position);
				// Unchecking is always allowed, while checking is refused once the count reaches
				// max. With max 3 and three images checked, tapping a fourth shows the toast, and
				// tapping a checked one drops the count to 2.
				if (!item.isChecked() && getSelected().size() >= max) {
					Toast.makeText(ImageSelectActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.setChecked(!item.isChecked());
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
	}

	/**
	 * Rebuilt by scanning every item on each call, so paths come out in grid order (newest first),
	 * not in the order they were tapped.
	 */
	ArrayList<String> getSelected() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ISelectImageItem item : images) {
			if (item.isChecked()) {
				paths.add(item.getImgPath());
			}
		}
		return paths;
	}

	void showCount() {
		tv_done.setText("完成(" + getSelected().size() + "/" + max + ")");
	}

	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.component_item_image_select, parent, false);
			}
			ISelectImageItem item = images.get(position);
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			CheckBox cb_image = (CheckBox) convertView.findViewById(R.id.cb_image);
			imageLoader.displayImage("file://" + item.getImgPath(), iv_image);
			// Set on every bind because convertView may be recycled from another position.
			cb_image.setChecked(item.isChecked());
			return convertView;
		}
	}

	static class ImageItem implements ISelectImageItem {
		String path;
		boolean checked;

		ImageItem(String path) {
			this.path = path;
		}

		@Override
		public String getImgPath() {
			return path;
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
