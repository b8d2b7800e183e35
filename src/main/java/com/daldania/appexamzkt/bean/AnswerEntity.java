/*
 * Holds one answer option of a question: its letter, text, whether it is correct, and its current
 * and checked flags.
 */
package com.daldania.appexamzkt.bean;

/**
 * 答案对象
 */
public class AnswerEntity {
	
	//答案选项
	public String item;
	//答案内容
	public String content;
	//是否是正确答案
	public boolean isanwswer;
	//当前答案
	public boolean isCurrent;
	//已选择答案
	public boolean isChecked;
	
	public AnswerEntity() {};
	
	/**
	 * Leaves item null and isanwswer and isCurrent false.
	 */
	public AnswerEntity(String conentStr) {
		this.content = conentStr;
		this.isChecked = false;
	}
	
	public AnswerEntity(String conentStr,boolean isCurrent,boolean isChecked){
		this.content = conentStr;
		this.isCurrent = isCurrent;
		this.isChecked = isChecked;
	}
}
