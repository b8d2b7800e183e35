/*
 * Maps the server's root reply that GsonUtils.parseJsonRoot produces. Any field missing from the
 * reply keeps its Java default: status and maxrow read 0 and the strings read null.
 */
package com.daldania.appexamzkt.communication;

/**
 * 后台返回的根对象：{"status":200,"errMessage":"","body":"...","maxrow":N}
 */
public class CommunBean {
	// 200 为成功
	private int status;
	// 出错原因，成功时为空
	private String errMessage;
	// JSON 文本或提示信息
	private String body;
	// 不分页时的总行数
	private int maxrow;

	public int getStatus() {
		return status;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public String getBody() {
		return body;
	}

	public int getMaxrow() {
		return maxrow;
	}
}
