/*
 * Holds one bottom-menu entry: its label, an image resource with width and height, a text size,
 * and a fragment class name kept as a string. The setters for the text and the fragment name turn
 * null into an empty string. The constructor stores its arguments as given, so those fields can
 * still hold null.
 */
package com.ellefen.view.model;

/** 底部菜单选项的Model类
 */
public class BottomMenuModel {
	private String text;
	private int image;
	private int imageW;
	private int imageH;
	private float textSize;
	private String fragmentName;
	
	/**
	 * textSize arrives as an int and is widened to the float field.
	 */
	public BottomMenuModel(String text, int image, int imageW, int imageH, int textSize,String fragmentCls) {
		this.text=text;
		this.image=image;
		this.imageW=imageW;
		this.imageH=imageH;
		this.textSize=textSize;
		this.fragmentName=fragmentCls;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		if (text==null) {
			this.text="";
		}else {
			this.text = text;
		}
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getImageW() {
		return imageW;
	}

	public void setImageW(int imageW) {
		this.imageW = imageW;
	}

	public int getImageH() {
		return imageH;
	}

	public void setImageH(int imageH) {
		this.imageH = imageH;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public String getFragmentCls() {
		return fragmentName;
	}

	public void setFragmentCls(String fragmentCls) {
		if (fragmentCls==null) {
			this.fragmentName = "";
		}else {
			this.fragmentName = fragmentCls;
		}
	}
	
	
}
