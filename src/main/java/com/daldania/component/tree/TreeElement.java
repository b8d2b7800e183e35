/*
 * A tree node holding display text, an expanded flag and a link to its parent. addChild links
 * child and parent both ways and marks the parent as having children. A null parent is what the
 * tree adapter uses to tell root rows from child rows.
 */
package com.daldania.component.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：章为父节点，节为子节点。
 */
public class TreeElement {
	private String id;
	private String title;
	private String value;
	private boolean hasChild;
	private boolean expanded;
	private TreeElement parent;
	private int position;
	private List<TreeElement> childList = new ArrayList<TreeElement>();

	public TreeElement(String id, String title, String value, boolean hasChild, boolean expanded, TreeElement parent) {
		this.id = id;
		this.title = title;
		this.value = value;
		this.hasChild = hasChild;
		this.expanded = expanded;
		this.parent = parent;
	}

	public TreeElement(String id, String title, String value, boolean hasChild, boolean expanded, TreeElement parent, int position) {
		this(id, title, value, hasChild, expanded, parent);
		this.position = position;
	}

	public void addChild(TreeElement child) {
		// The child is re-parented even if it was built with another parent, so getParent always
		// matches the list it sits in.
		child.parent = this;
		childList.add(child);
		// Set here even if the constructor said false, so the flag follows the children actually
		// added.
		hasChild = true;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public TreeElement getParent() {
		return parent;
	}

	public List<TreeElement> getChildList() {
		return childList;
	}
}
