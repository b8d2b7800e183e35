/*
 * Key/value node that can hold child nodes, forming a tree; equality depends on the key alone.
 */
package com.daldania.appexamzkt.bean;

import java.util.ArrayList;
import java.util.List;

public class KeyValueVo {
	private String key;
	private String value;
	private List<KeyValueVo> childlist;
	
	public KeyValueVo(){}
	
	public KeyValueVo(String key){
		this.key = key;
	}
	
	public KeyValueVo(String key,String value){
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Creates the child list on first use, so getChildlist() returns null until add or
	 * setChildlist is called.
	 */
	public void add(KeyValueVo vo){
		if(childlist == null){
			childlist = new ArrayList<KeyValueVo>();
		}
		childlist.add(vo);
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof KeyValueVo){
			KeyValueVo vo = (KeyValueVo) obj;
			
			if(vo.getKey().equals(key)){
				return true;
			}
		}
		
		return false;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}


	public List<KeyValueVo> getChildlist() {
		return childlist;
	}


	public void setChildlist(List<KeyValueVo> childlist) {
		this.childlist = childlist;
	}
	
	
	
}
