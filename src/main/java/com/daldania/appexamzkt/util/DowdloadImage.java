/*
 * Loads remote images into ImageViews through the Universal Image Loader singleton, caching them
 * in memory and on disk. Each DisplayImage call captures the static imageRound flag and the
 * instance's background flag. It then builds a displayer that can crop the image to a circle and
 * sets the result either as the view's background or as its image. The constructor sets up the
 * shared loader with default settings only if it has not been set up yet.
 */
package com.daldania.appexamzkt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 异步加载网络图片(带内存和磁盘缓存)
 */
public class DowdloadImage {

	// 是否显示为圆形图片
	public static boolean imageRound;

	// 是否设置为控件背景
	public boolean background;

	ImageLoader imageLoader;

	public DowdloadImage(Context context) {
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
	}

	public void DisplayImage(String url, ImageView imageView) {
		// The flags are copied now because display runs later, when the image arrives; changing
		// imageRound afterwards does not affect loads already started.
		final boolean round = imageRound;
		final boolean bg = background;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new BitmapDisplayer() {
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware,
							LoadedFrom loadedFrom) {
						Bitmap bm = round ? toRoundBitmap(bitmap) : bitmap;
						View view = imageAware.getWrappedView();
						// When background is requested but the wrapped view is null, the bitmap is
						// set as the image instead.
						if (bg && view != null) {
							view.setBackground(new BitmapDrawable(view.getResources(), bm));
						} else {
							imageAware.setImageBitmap(bm);
						}
					}
				}).build();
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * 裁成居中的圆形图片
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		// Centres the square crop: a 200x100 bitmap gives size 100, left 50 and top 0, so the
		// middle 100x100 square is used.
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas, so everything outside the circle stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source pixels only where the circle was drawn, which cuts the bitmap to
		// the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}
}
