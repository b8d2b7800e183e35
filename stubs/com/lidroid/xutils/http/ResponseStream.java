// Stand-in for xUtils 2's ResponseStream: the body of an answered request, read as UTF-8 text.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

	private final HttpURLConnection conn;

	public ResponseStream(HttpURLConnection conn) {
		this.conn = conn;
	}

	public String readString() throws IOException {
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
