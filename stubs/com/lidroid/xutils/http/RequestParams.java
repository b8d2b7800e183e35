// Stand-in for xUtils 2's RequestParams: the text and file parts of a multipart/form-data body.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	// 按添加顺序保存的表单字段：{名称, String或File, 文件类型}
	private final List<Object[]> parts = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		parts.add(new Object[] { name, value, null });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		parts.add(new Object[] { name, file, mimeType });
	}

	/**
	 * 以multipart/form-data写出全部字段，文本字段用UTF-8
	 */
	public void writeTo(HttpURLConnection conn) throws IOException {
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setDoOutput(true);
		// This stub sends every POST body as multipart, including text-only forms. xUtils 2 sends
		// a form without files URL-encoded and switches to multipart only once a file part is
		// added.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		try {
			for (Object[] part : parts) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"";
				if (part[1] instanceof File) {
					File file = (File) part[1];
					head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: " + part[2]
							+ "\r\nContent-Transfer-Encoding: binary\r\n\r\n";
					out.write(head.getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
					}
				} else {
					head += "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n";
					out.write(head.getBytes("UTF-8"));
					out.write(((String) part[1]).getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
