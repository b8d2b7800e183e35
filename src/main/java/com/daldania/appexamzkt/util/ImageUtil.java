/*
 * Saves bitmaps as JPEG files in the cache directory and loads large images at reduced size using
 * a power-of-two sample size. getSmallPic4Path chains the two, decoding at reduced size and then
 * writing the result to a new file.
 */
package com.daldania.appexamzkt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * 把图片存为缓存目录下的一个新jpg文件，返回文件路径
	 * 
	 * @param context
	 * @param bitmap
	 * @return
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		try {
			// createTempFile picks a unique name on each call, so saves never overwrite one
			// another, and nothing here deletes the files.
			File file = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 100 is the highest JPEG setting, so the file is as large as JPEG gets
				// for this image.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按比例缩小读取图片(长边不超过800)
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		return decodeBitmap(filePath, 800);
	}

	/**
	 * 缩小图片(长边不超过size)并另存，返回新文件路径
	 * 
	 * @param filePath
	 * @param size
	 * @param context
	 * @return
	 */
	public static String getSmallPic4Path(String filePath, int size, Context context) {
		Bitmap bitmap = decodeBitmap(filePath, size);
		return saveBitmap(context, bitmap);
	}

	static Bitmap decodeBitmap(String filePath, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size until the long side fits: for 3000x2000 with size 800, 3000/2 is
		// 1500 and still too large, while 3000/4 is 750, so 4 is used; an unreadable file leaves
		// both sizes at -1 and the loop is skipped.
		while (Math.max(options.outWidth, options.outHeight) / inSampleSize > size) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
