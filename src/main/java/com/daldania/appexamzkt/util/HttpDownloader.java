/*
 * Fetches remote content over HttpURLConnection, either as one string of text or as a stream that
 * downFile passes to FileUtils to write under a directory. download and getInputStreamFromUrl each
 * reassign the shared url field, so one instance should not be used from several threads at once.
 */
package com.daldania.appexamzkt.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;

	/**
	 * 根据URL下载文字
	 * 
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			// 定义URL对象
			url = new URL(urlStr);

			// 打开HttpURLConnection
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();

			// 获取BufferedReader流对象
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "UTF-8"));

			// 文件输入流
			while ((line = buffer.readLine()) != null) {
				// Lines are appended without separators, so a body of "a\nb" comes back as "ab".
				sb.append(line);
			}
		} catch (Exception e) {
			// On any failure the text read so far is returned, which is an empty string if the
			// connection never opened.
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 根据URL下载文件
	 * 
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return -1 下载失败 1文件已存在 0下载成功
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			// path is joined to fileName by plain concatenation, so path needs its trailing
			// separator, e.g. "/sdcard/x/" + "a.mp3".
			if (fileUtils.isFileExist(path + fileName)) {
				// A file that is already there is not fetched again, and the result is 1.
				return 1;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtils.writeToSDFromInput(path, fileName,
						inputStream);
				if (resultFile == null)
					return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 获得InputStream
	 * 
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// The caller owns the returned stream and must close it; downFile does this in its finally
		// block.
		return urlConn.getInputStream();
	}
}
