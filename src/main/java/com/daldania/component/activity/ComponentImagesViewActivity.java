/*
 * Shows a list of photos full screen in a ViewPager. It opens at the index passed in the intent
 * and keeps a "current/total" label in step with each page change. The photo list and start index
 * come from the launching intent under "images" and "position". The inner adapter builds one
 * ImageView per page, loads it through the shared image loader and finishes the activity when the
 * image is tapped. images must be assigned before the adapter is attached, because getCount and
 * showIndex both read it.
 */
package com.daldania.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.component.bean.PhotoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏查看图片，左右滑动切换，点击图片关闭。
 */
public class ComponentImagesViewActivity extends Activity {

	List<PhotoInfo> images;

	ImageLoader imageLoader;

	TextView tv_index;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.component_activity_images_view);

		// The extra must hold a serializable List of PhotoInfo; the cast is unchecked, so an
		// element of another type only fails when it is read.
		images = (List<PhotoInfo>) getIntent().getSerializableExtra("images");
		int position = getIntent().getIntExtra("position", 0);
		imageLoader = SystemUtils.getImageLoader(this);

		tv_index = (TextView) findViewById(R.id.tv_index);
		ViewPager vp_images = (ViewPager) findViewById(R.id.vp_images);
		vp_images.setAdapter(new ImagesAdapter());
		vp_images.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		vp_images.setCurrentItem(position);
		// Called directly because selecting the page the pager already shows, such as 0, fires no
		// onPageSelected; for position 2 of 5 photos the label reads 3/5.
		showIndex(position);
	}

	void showIndex(int position) {
		tv_index.setText((position + 1) + "/" + images.size());
	}

	class ImagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh ImageView is created for every page, and it is also the key object returned
			// to the pager.
			ImageView iv = new ImageView(ComponentImagesViewActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = images.get(position).getPath();
			// 网络图片直接加载，本地图片加 file://
			if (!path.startsWith("http")) {
				path = "file://" + path;
			}
			imageLoader.displayImage(path, iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem returned as the key, which is why
			// isViewFromObject can compare by identity.
			container.removeView((View) object);
		}
	}
}
