// Stand-in for xUtils 2's HttpUtils: a working replacement doing real HTTP over the JDK's HttpURLConnection.
package com.lidroid.xutils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	// xUtils的默认超时：15秒
	private int timeout = 15 * 1000;

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * 同步发送请求，POST时所有字段以multipart/form-data提交；状态码300及以上抛出异常
	 */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		if (method == HttpRequest.HttpMethod.POST && params != null) {
			params.writeTo(conn);
		}
		int code = conn.getResponseCode();
		// A status of 300 or above is thrown here as an IOException, whereas xUtils 2's sendSync
		// throws its own HttpException.
		if (code >= 300) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
		}
		return new ResponseStream(conn);
	}
}
