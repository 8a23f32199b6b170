/*
 * A plain bean of five fields read and written only through getters and setters. tag holds any
 * object a caller attaches, and hasChild is kept as an int rather than a boolean.
 */
package com.ellefen.view.model;

/** 侧边栏选项的Model类
 */
public class SortListModel {
	private int id;
	private String bitmap;
	private String text;
	private Object tag;
	private int hasChild;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBitmap() {
		return bitmap;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public int getHasChild() {
		return hasChild;
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}
}
