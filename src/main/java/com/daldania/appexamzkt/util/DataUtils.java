/*
 * Formats and parses dates by building a new SimpleDateFormat for each call, so no formatter is
 * shared between calls. Parse errors reach the caller as ParseException.
 */
package com.daldania.appexamzkt.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataUtils {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 当前日期
	 * 
	 * @param pattern
	 * @return
	 */
	public static String getDate(String pattern) {
		return formatDate(new Date(), pattern);
	}

	public static Date parseDate(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}
}
