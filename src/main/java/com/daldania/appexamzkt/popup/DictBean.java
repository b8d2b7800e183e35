/*
 * A key/value pair with getters only, so it is filled by code that writes fields directly.
 */
package com.daldania.appexamzkt.popup;

/**
 * 字典项
 */
public class DictBean {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
