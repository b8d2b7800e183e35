/*
 * Groups a paper's questions into five lists of string-keyed maps, one list per question kind
 * named in the class comment. There are no setters, so the lists are filled only by code that
 * writes fields directly, such as Gson, and any list missing from the input stays null.
 */
package com.daldania.appexamzkt.bean;

import java.util.List;
import java.util.Map;

/**
 * 试卷题目：单选、多选、判断、填空、问答
 */
public class QuestionBean {
	private List<Map<String, String>> slist;
	private List<Map<String, String>> mlist;
	private List<Map<String, String>> jlist;
	private List<Map<String, String>> blist;
	private List<Map<String, String>> qlist;

	public List<Map<String, String>> getSlist() {
		return slist;
	}

	public List<Map<String, String>> getMlist() {
		return mlist;
	}

	public List<Map<String, String>> getJlist() {
		return jlist;
	}

	public List<Map<String, String>> getBlist() {
		return blist;
	}

	public List<Map<String, String>> getQlist() {
		return qlist;
	}
}
