/*
 * Reads a whole text file as UTF-8 into one string, rebuilding the line breaks itself.
 */
package com.daldania.appexamzkt.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class CommonFileUtil {

	/**
	 * 读取文本文件的全部内容(UTF-8)
	 * 
	 * @param file
	 * @return
	 */
	public static String getContent(File file) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips each line ending, including CRLF, and "\n" is added back, so any
				// non-empty result ends with "\n" and uses LF only.
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
			// A failed open or read returns the text gathered so far instead of an error; a
			// missing file gives an empty string.
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
