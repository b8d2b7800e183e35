/*
 * Sends form data and files to the backend at SUFFIX_URL over the xUtils HttpUtils client and
 * returns the response body as a string, or null when sending or reading throws.
 * commitToServiceByPost posts plain key/value pairs. communToService picks communToServiceByGet or
 * communToServiceByPost by HTTP method, and both of those put the query map as JSON under the body
 * field "json". Every request uses sendSync, so the caller blocks until the reply or the failure.
 */
package com.daldania.appexamzkt.communication;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.activity.WelcomeActivity;
import com.daldania.appexamzkt.util.FileUtils;
import com.daldania.appexamzkt.util.ImageUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunicationUtil {
	// The backend; the system property appexamzkt.server points it elsewhere (the stand-in in stubs/server).
	public static String SUFFIX_URL = System.getProperty("appexamzkt.server", "https://server.example/appexamzkt/");
	/**
	 * 与后台建立Post连接,提交信息到服务器
	 * 
	 * @param handlepath
	 * @param params
	 * @return
	 */
	public static String commitToServiceByPost(String handlepath,
			Map<String, Object> params) {
		// Joined by plain concatenation: SUFFIX_URL already ends in a slash, so handlepath is
		// given without a leading one.
		String url = SUFFIX_URL + handlepath;
		System.out.println("访问服务器连接：" + url);
		HttpUtils http = new HttpUtils();
		// The timeout is in milliseconds, so 50 seconds.
		http.configTimeout(50000);
		RequestParams rparams = new RequestParams();
		if (params != null) {
			Iterator<String> pit = params.keySet().iterator();
			while (pit.hasNext()) {
				String key = pit.next();
				// Each value is sent through toString(), so numbers and booleans arrive as text; a
				// null value throws NullPointerException here, before any request is made.
				rparams.addBodyParameter(key, params.get(key).toString());
			}
		}
		String response = null;
		try {
			ResponseStream responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, url, rparams);
			response = responseStream.readString();
		} catch (Exception e) {
			// Failures are only printed and the method then returns null, so callers have to treat
			// null as no reply.
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 返回与服务器交互信息
	 * 
	 * @param handlepath
	 * @param httpmethod
	 * @param islist
	 * @param qparams
	 * @param params
	 * @param fparams
	 * @return
	 */
	public static String communToService(String handlepath,
			HttpRequest.HttpMethod httpmethod, boolean islist, Map<String, Object> qparams,
			Map<String, Object> params, Map<String, List<File>> fparams) {
		String url = SUFFIX_URL + handlepath;
		System.out.println("访问服务器连接：" + url);
		// Any method other than GET goes to the POST path, which is the only path that receives
		// fparams.
		return httpmethod.equals(HttpRequest.HttpMethod.GET) ? communToServiceByGet(url,
				islist, qparams, params)
				: communToServiceByPost(url, islist, qparams, params, fparams);
	}
	
	/**
	 * 与后台建立Get连接,提交存诸信息到服务器
	 * @param url
	 * @param islist
	 * @param qparams
	 * @param params
	 * @return
	 */
	static String communToServiceByGet(String url, boolean islist,
			Map<String, Object> qparams, Map<String, Object> params) {
		// The islist flag travels in the URL text and everything else goes in the body; "&" is
		// appended as is, e.g. ".../list.do" becomes ".../list.do&islist=true".
		String paramurl = url + "&islist=" + islist;
		HttpUtils http = new HttpUtils();
		http.configTimeout(50000);
		RequestParams rparams = new RequestParams();
		JSONObject qObj = new JSONObject(qparams);
		// The whole query map becomes one JSON string under the body field "json".
		rparams.addBodyParameter("json", qObj.toString());
		if (params != null) {
			Iterator<String> pit = params.keySet().iterator();
			while (pit.hasNext()) {
				String key = pit.next();
				rparams.addBodyParameter(key, params.get(key).toString());
			}
		}
		String response = null;
		try {
			// The request goes out as POST, which is what carries the body parameters built above.
			ResponseStream responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, paramurl, rparams);
			response = responseStream.readString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 与后台建立Post连接,提交存诸信息到服务器
	 * 文件先复制到本地目录并压缩，再作为multipart参数上传
	 * @param url
	 * @param islist
	 * @param qparams
	 * @param fparams
	 * @param files
	 * @return
	 */
	static String communToServiceByPost(String url, boolean islist,
			Map<String, Object> qparams, Map<String, Object> fparams,
			Map<String, List<File>> files) {
		// Unlike the other two senders, no timeout is configured here, so the client's default
		// applies.
		HttpUtils http = new HttpUtils();
		RequestParams rparams = new RequestParams();
		if (qparams != null) {
			JSONObject qObj = new JSONObject(qparams);
			rparams.addBodyParameter("json", qObj.toString());
		}
		if (fparams != null) {
			Iterator<String> pit = fparams.keySet().iterator();
			while (pit.hasNext()) {
				String key = pit.next();
				System.out.println("fparam key :" + key);
				// Null values are skipped instead of being sent.
				if (fparams.get(key) != null) {
					rparams.addBodyParameter(key, fparams.get(key).toString());
				}
			}
		}
		// Files are staged in this local directory before upload; the directory string is joined
		// directly to each file name.
		String basePath = WelcomeActivity.DB_PATH;
		if (files != null) {
			for (Iterator<String> it = files.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				List<File> flist = files.get(key);
				if (flist != null) {
					for (int i = 0; i < flist.size(); i++) {
						File f = flist.get(i);
						// Only the file name is kept, so two files with the same name, even under
						// different keys, share one staged path and the later copy overwrites the
						// earlier before the request is sent.
						String newpath = basePath + f.getName();
						FileUtils.copyFile(f.getPath(), newpath);
						ImageUtil.getSmallBitmap(newpath);
						File nfile = new File(basePath + f.getName());
						// The first file of a key keeps the bare key and later ones get their
						// index, e.g. key "img" with three files sends "img", "img1" and "img2".
						rparams.addBodyParameter(key
								+ (i == 0 ? "" : i), nfile, "multipart/form-data");
					}
				}
			}
		}
		String response = null;
		try {
			ResponseStream responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, url, rparams);
			response = responseStream.readString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
