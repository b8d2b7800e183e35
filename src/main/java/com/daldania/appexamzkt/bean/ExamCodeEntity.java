/*
 * Serializable holder for an activation code record: the code, its exam-started flag, bound device
 * code, random code and whether questions are split by chapter.
 */
package com.daldania.appexamzkt.bean;

import java.io.Serializable;

/**
 * 激活码实体
 *
 */
public class ExamCodeEntity implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class structure and any
	 * change to the fields changes it.
	 */
	private String id;
	private String jhm; //激活码
	private String ksykc; // 考试已开考
	private String bdsjm;// 激活码与设置码只能绑定
	private String sjh; //随机码
	private String sffp;// 试过是否分章分题 1 分题， 0  不分题
	
	/**
	 * Leaves every field null; values are filled only through the setters.
	 */
	public ExamCodeEntity() {
	}
	

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJhm() {
		return jhm;
	}
	public void setJhm(String jhm) {
		this.jhm = jhm;
	}
	public String getKsykc() {
		return ksykc;
	}
	public void setKsykc(String ksykc) {
		this.ksykc = ksykc;
	}
	public String getBdsjm() {
		return bdsjm;
	}
	public void setBdsjm(String bdsjm) {
		this.bdsjm = bdsjm;
	}
	public String getSjh() {
		return sjh;
	}
	public void setSjh(String sjh) {
		this.sjh = sjh;
	}


	public String getSffp() {
		return sffp;
	}


	public void setSffp(String sffp) {
		this.sffp = sffp;
	}
	
	
	
	
}
