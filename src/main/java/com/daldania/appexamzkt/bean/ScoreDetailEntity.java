/*
 * Carries one answered question for submission: the question id, paper id, student answer,
 * question type and an optional self-assessed result. It has no getters, but GsonUtils.toJson
 * writes fields directly and can still serialize it.
 */
package com.daldania.appexamzkt.bean;

/**
 * 交卷时每道题的作答明细
 */
public class ScoreDetailEntity {
	/** 题目id **/
	private String tmid;
	/** 试卷id **/
	private String paperid;
	/** 学员答案 **/
	private String stuanswer;
	/** 题目类型 **/
	private String tmlx;
	/** 学员自评对错 **/
	private String stuSelfRight;

	public ScoreDetailEntity(String tmid, String paperid, String stuanswer, String tmlx) {
		this.tmid = tmid;
		this.paperid = paperid;
		this.stuanswer = stuanswer;
		this.tmlx = tmlx;
	}

	public ScoreDetailEntity(String tmid, String paperid, String stuanswer, String tmlx, String stuSelfRight) {
		// Chains to the four-argument constructor; with that constructor stuSelfRight stays null.
		this(tmid, paperid, stuanswer, tmlx);
		this.stuSelfRight = stuSelfRight;
	}
}
