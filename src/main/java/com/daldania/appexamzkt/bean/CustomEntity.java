/*
 * Serializable data holder for one account and its profile, login, device binding, identity
 * photos, review state and course fields, reached only through plain getters and setters with no
 * checks.
 */
package com.daldania.appexamzkt.bean;

import java.io.Serializable;

public class CustomEntity implements Serializable {
	/**
	 * 学生实体
	 */
	private static final long serialVersionUID = -3000179049284440329L;
	
	/**
	 * Every String field starts as null and stays null until its setter is called.
	 */
	private String  id;//主键
	private String  xm;//姓名
	private String  zh;//账号
	private String  mm;//密码
	private String  xh;//学号
	private String  sjh;//手机号
	/**
	 * Boxed Integer, not int, so it is null until set rather than 0.
	 */
	private Integer dlcs;//登录次数
	private String   tjyhzh;//添加用户账号
	/**
	 * Also boxed, so getAge() can return null, and unboxing that result into an int throws
	 * NullPointerException.
	 */
	private Integer  age;//年龄
	/**
	 * Kept as a string flag, so callers must compare the text "0" or "1" rather than test a
	 * boolean.
	 */
	private String  rlsb;//人脸识别 0 不需要， 1 需要
	/**
	 * Like rlsb, the mode is a string code and has to be matched with equals.
	 */
	private String  htly;//唤醒模式  0 摇一摇   1手机上命令

	private String  xb;//性别
	private String  zy; //专业
	private String  zymc; //专业名称
	private String  tp;//图片
	private String  bdsjm;//绑定设备码
	
	private String   zt;//状态
	private String   bj; //班级
	private String   qdxy;//签到密码
	private String   bzr;//班主任老师id
	
	/**
	 * Primitive int, so it reads 0, meaning no earlier exam record, until setZnum is called.
	 */
	private int   znum; // 是否 以前 有考试记录 0 没有  1 有
	
	/**
	 * The identity number and photo fields are plain strings, and nothing in this class checks
	 * their format.
	 */
	private String  sfz;//身份证
	private String  bdcs;//人脸
	private String  tx;//头像
	private String  sfzzm;//正面照
	private String  sfzfm;//反面照
	/**
	 * The review state and the rejection reason in bzrsj are separate fields, and nothing here
	 * keeps them consistent.
	 */
	private String  qrzt;//审核状态
	private String  bzrsj;//驳回原因
	
	private String  kcbh;//课程编号
	private String  zybh;//职业编号
	private String  kcmc;//课程名称
	private String  wdkj;//问答快捷
	
	
	
	
	
	
	/**
	 * None of the accessors validate or copy anything; each setter stores the given value as it
	 * is, null included.
	 */
	public int getZnum() {
		return znum;
	}
	public void setZnum(int znum) {
		this.znum = znum;
	}
	public String getHtly() {
		return htly;
	}
	public void setHtly(String htly) {
		this.htly = htly;
	}
	public String getRlsb() {
		return rlsb;
	}
	public void setRlsb(String rlsb) {
		this.rlsb = rlsb;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getZh() {
		return zh;
	}
	public void setZh(String zh) {
		this.zh = zh;
	}
	public String getMm() {
		return mm;
	}
	public void setMm(String mm) {
		this.mm = mm;
	}
	public String getSjh() {
		return sjh;
	}
	public void setSjh(String sjh) {
		this.sjh = sjh;
	}
	public Integer getDlcs() {
		return dlcs;
	}
	public void setDlcs(Integer dlcs) {
		this.dlcs = dlcs;
	}
	public String getTjyhzh() {
		return tjyhzh;
	}
	public void setTjyhzh(String tjyhzh) {
		this.tjyhzh = tjyhzh;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getXb() {
		return xb;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public String getZy() {
		return zy;
	}
	public void setZy(String zy) {
		this.zy = zy;
	}
	public String getZymc() {
		return zymc;
	}
	public void setZymc(String zymc) {
		this.zymc = zymc;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getBdsjm() {
		return bdsjm;
	}
	public void setBdsjm(String bdsjm) {
		this.bdsjm = bdsjm;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getBj() {
		return bj;
	}
	public void setBj(String bj) {
		this.bj = bj;
	}
	public String getQdxy() {
		return qdxy;
	}
	public void setQdxy(String qdxy) {
		this.qdxy = qdxy;
	}
	public String getBzr() {
		return bzr;
	}
	public void setBzr(String bzr) {
		this.bzr = bzr;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getSfz() {
		return sfz;
	}
	public void setSfz(String sfz) {
		this.sfz = sfz;
	}
	public String getBdcs() {
		return bdcs;
	}
	public void setBdcs(String bdcs) {
		this.bdcs = bdcs;
	}
	public String getTx() {
		return tx;
	}
	public void setTx(String tx) {
		this.tx = tx;
	}
	public String getSfzzm() {
		return sfzzm;
	}
	public void setSfzzm(String sfzzm) {
		this.sfzzm = sfzzm;
	}
	public String getSfzfm() {
		return sfzfm;
	}
	public void setSfzfm(String sfzfm) {
		this.sfzfm = sfzfm;
	}
	public String getQrzt() {
		return qrzt;
	}
	public void setQrzt(String qrzt) {
		this.qrzt = qrzt;
	}
	public String getBzrsj() {
		return bzrsj;
	}
	public void setBzrsj(String bzrsj) {
		this.bzrsj = bzrsj;
	}
	public String getKcbh() {
		return kcbh;
	}
	public void setKcbh(String kcbh) {
		this.kcbh = kcbh;
	}
	public String getZybh() {
		return zybh;
	}
	public void setZybh(String zybh) {
		this.zybh = zybh;
	}
	public String getKcmc() {
		return kcmc;
	}
	public void setKcmc(String kcmc) {
		this.kcmc = kcmc;
	}
	public String getWdkj() {
		return wdkj;
	}
	public void setWdkj(String wdkj) {
		this.wdkj = wdkj;
	}
	
	
}
