/*
 * Value object for one choice in a single-select list: a code, a display text and, optionally, the
 * JSON record it came from. No constructor or setter here assigns imageRes or clist, so they stay
 * 0 and null.
 */
package com.daldania.component.vo;

import org.json.JSONObject;

import java.util.List;

/**
 * 单选项：key 为编码，value 为显示文字，obj 为选项所带的原始数据。
 */
public class SingleSelectOptionBean {
	private String key;
	private String value;
	private JSONObject obj;
	/** 图标资源，0 或以下表示没有图标 **/
	private int imageRes;
	private List<SingleSelectOptionBean> clist;

	public SingleSelectOptionBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public SingleSelectOptionBean(String key, String value, JSONObject obj) {
		this(key, value);
		this.obj = obj;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public JSONObject getObj() {
		return obj;
	}

	public int getImageRes() {
		return imageRes;
	}

	public List<SingleSelectOptionBean> getClist() {
		return clist;
	}
}
