/*
 * String helpers for emptiness and integer checks, list joining, date and percentage text, and
 * regex-based stripping of HTML down to plain text. The date and decimal formats are static and
 * shared by every caller.
 */
package com.daldania.appexamzkt.util;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 字符串的超级工具类
 *
 */
public class StringUtils {
	/**
	 * Full date with 24-hour time, shared by getDateStr and getNowStr.
	 */
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * "#.0" keeps one decimal and drops a zero integer part, so 0.4 formats as ".4".
	 */
	static DecimalFormat df=new DecimalFormat("#.0");
	/**
	 * 字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// The literal check uses the untrimmed text, so " null " is not empty while "NULL" is.
		return (null == str || ("").equals(str.trim())
				|| "NULL".equalsIgnoreCase(str));
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 判断str是否是数字类型字符串
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		boolean flag = false;
		if (isNotEmpty(str)) {
			try {
				// parseInt accepts a sign but not spaces or values past int range: "+12" gives
				// true, while " 12" and "3000000000" give false.
				Integer.parseInt(str);
				flag = true;
			} catch (Exception exception) {
			}
		}
		return flag;
	}

	/**
	 * 根据List的值获取使用连接符连接的字符串
	 * 
	 * @param list
	 * @return
	 */
	public static String getString4List(List<String> list) {
		String res = "";
		for (String str : list) {
			res += (str + ",");
		}
		// Every item gets a trailing comma: [a, b] gives "a,b,", and an empty list gives "".
		return res;
	}

	/**
	 * 得到日期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateStr(Date date) {
		return sdf.format(date);
	}
	
	public static String getNowStr() {
		Date now = new Date();
		return sdf.format(now);
	}
	/**
	 * 获取用百分比表示的字符串
	 */
	public static String getPreValue(Float f){
		return df.format(f*100);
	}

	/**
	 * 正则表达是查询替换
	 * 
	 * @param str
	 * @param sr
	 * @param sd
	 * @return 查询字符 sr ： \s :空白 ；　\s\s*　多个空白
	 */
	public static String stringReplace(String str, String sr, String sd) {
		// 编译正则表达式
		Pattern p = Pattern.compile(sr, Pattern.CASE_INSENSITIVE);
		// sr is a case-insensitive regex and sd a replacement string in which $ and backslash are
		// special.
		Matcher m = p.matcher(str);
		return m.replaceAll(sd);
	}

	public static String removeHTMLLableExe(String str) {
		str = stringReplace(str, ">\\s*<", "><"); // 去处"><"之间的连续字符
		str = stringReplace(str, "&nbsp;", " "); // 去除&nbsp;
		// Line breaks must become newlines before the general tag strip below, which would
		// otherwise delete them.
		str = stringReplace(str, "<br ?/?>", "\n"); // <br />替换成换行
		str = stringReplace(str, "<([^<>]+)>", ""); // 去掉 标签里面的内容
		// Runs of two or more whitespace characters, newlines included, become one space:
		// "<p>a</p><br/><br/>b" ends as "a b", while a single break survives as a newline.
		str = stringReplace(str, "\\s\\s\\s*", " "); // 去除连续空白
		str = stringReplace(str, "^\\s*", ""); // 去除开头空白
		str = stringReplace(str, "\\s*$", ""); // 去除结尾空白
		str = stringReplace(str, " +", " "); // 合并连续空格
		return str;
	};
	
	
	public static void main(String[] args) {
		// Prints "232.3", since 2.3232 times 100 is 232.32, kept to one decimal.
		System.out.println(getPreValue(2.3232f));
	}
}
