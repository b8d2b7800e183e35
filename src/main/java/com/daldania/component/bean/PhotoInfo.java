/*
 * Serializable pair of id and path, so that a whole list can travel in an Intent extra; only the
 * path has a getter.
 */
package com.daldania.component.bean;

import java.io.Serializable;

/**
 * 图片信息：编号与路径（本地路径或 http 地址）。
 */
public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String path;

	public PhotoInfo(String id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
