/*
 * Uploads one file plus optional text fields as a multipart/form-data POST on a new thread, and
 * reports progress and the result through a single listener. The one process-wide instance holds
 * one listener, so it must be set before uploadFile is called, and all concurrent uploads share
 * it. toUploadFile writes each form field part and the file part header, then streams the file in
 * 4096-byte chunks while counting the bytes sent. It then writes the closing boundary and reads
 * the response body from the normal or the error stream, depending on the status code.
 */
package com.daldania.appexamzkt.util.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import com.daldania.appexamzkt.util.FileUtils;

/**
 * 以multipart/form-data方式上传文件，在后台线程里执行
 */
public class UploadUtil {

	private static UploadUtil uploadUtil;

	/**
	 * One random boundary is made when the class loads and is reused for every request.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "utf-8";
	/**
	 * Used for both the connect and read timeouts, in milliseconds, which is 50 seconds.
	 */
	private static final int TIME_OUT = 50000;

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		// Replaces any earlier listener; every callback fires on the upload thread, not the UI
		// thread.
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件
	 * 
	 * @param filePath 本地文件路径
	 * @param fileKey 文件的表单字段名
	 * @param requestURL 上传地址
	 * @param param 其它表单字段
	 */
	public void uploadFile(String filePath, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		final File file = new File(filePath);
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, param);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			// The header names the boundary without dashes, and each part starts with "--"
			// followed by it, as the multipart format requires.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 普通表单字段
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					StringBuilder sb = new StringBuilder();
					// Each field part is "--boundary", a Content-Disposition line, a blank line,
					// and then the value followed by a line end.
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
					dos.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));

			// The file length is cast to int, so a file over Integer.MAX_VALUE bytes reports a
			// wrong size, and curLen overflows the same way.
			onUploadProcessListener.initUpload((int) file.length());
			InputStream is = new FileInputStream(file);
			try {
				byte[] bytes = new byte[4096];
				int curLen = 0;
				int len;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
					curLen += len;
					// Called after every chunk with the running total; a 10000-byte file reports
					// 4096, 8192 and then 10000.
					onUploadProcessListener.onUploadProcess(curLen);
				}
			} finally {
				is.close();
			}
			dos.write(LINE_END.getBytes(CHARSET));
			// After the line end that closes the file data comes the final delimiter
			// "--boundary--", which ends the body.
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			// Waits for the server's reply, which comes only after the whole body has been sent.
			int code = conn.getResponseCode();
			// Codes of 400 and above read the error stream, which may be null, and in that case
			// the message passed on is empty.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				FileUtils.copy(in, out);
				in.close();
			}
			conn.disconnect();
			onUploadProcessListener.onUploadDone(code, out.toString(CHARSET));
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure, such as a missing file or an unreachable URL, is reported as code
			// -1 with the exception message.
			onUploadProcessListener.onUploadDone(-1, "上传失败：" + e.getMessage());
		}
	}

	/**
	 * 上传进度回调
	 */
	public static interface OnUploadProcessListener {
		/**
		 * 上传结束
		 * 
		 * @param responseCode HTTP响应码，出错时为-1
		 * @param message 服务器返回内容或出错原因
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 开始上传，参数为文件大小
		 */
		void initUpload(int fileSize);
	}
}
