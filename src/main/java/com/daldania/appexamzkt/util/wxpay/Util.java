/*
 * Encodes a bitmap into PNG bytes held in memory and, when asked, recycles the bitmap only after
 * compress has written every byte to the stream.
 */
package com.daldania.appexamzkt.util.wxpay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 图片转为PNG字节数组(微信分享缩略图)
	 * 
	 * @param bmp
	 * @param needRecycle 转换后回收图片
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
