/*
 * Holds one side-menu entry: an id, display name and drawable resource id for its icon.
 */
package com.daldania.appexamzkt.bean;

/**
 * 首页右侧菜单bean
 */
public class MenuBean {
	
	public String menuid;
	public String menuname;
	
	public int menuico;//resource id
	
	public MenuBean(String menuid, String menuname, int menuico) {
		super();
		this.menuid = menuid;
		this.menuname = menuname;
		this.menuico = menuico;
	}
	
	
	
}
