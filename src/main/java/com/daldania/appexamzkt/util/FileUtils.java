/*
 * Holds stream and file copy helpers built on one buffered copy loop. copyFile and
 * writeToSDFromInput open and close their own files, while copy leaves both of its streams open
 * for the caller.
 */
package com.daldania.appexamzkt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 把输入流全部写入输出流(两个流都不关闭)
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// Moves up to 4096 bytes per read until the end of the stream; an empty input writes
		// nothing but still flushes.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.flush();
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyFile(String oldPath, String newPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(oldPath);
			out = new FileOutputStream(newPath);
			copy(in, out);
		} catch (Exception e) {
			// copyFile returns normally even when opening or copying fails, and a partly written
			// target file may remain.
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 把输入流写入path目录下的fileName文件
	 * 
	 * @param path
	 * @param fileName
	 * @param input
	 * @return 写入失败时返回null
	 */
	public File writeToSDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			new File(path).mkdirs();
			// path and fileName are joined with no separator, so path must end with one, as in
			// "/sdcard/a/" plus "b.jpg"; if mkdirs fails, the open below throws.
			file = new File(path + fileName);
			output = new FileOutputStream(file);
			copy(input, output);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure null is returned, though a file opened before the error keeps whatever
			// was written; input is left open in every case.
			file = null;
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
