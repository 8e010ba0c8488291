/*
 * Serializable pair of thumbnail and full-size URLs with pixel dimensions. The URLs are fixed
 * after construction, because only width and height have setters. The fields are protected, so
 * subclasses and classes in this package can reach them directly.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 显示图片的图片
 */
public class PhotoImage implements Serializable {
	protected String thumbUrl;// 略缩图
	protected String photoUrl;// 原图
	protected int width;
	protected int height;

	public PhotoImage(String thumbUrl, String photoUrl, int width, int height) {
		this.thumbUrl = thumbUrl;
		this.photoUrl = photoUrl;
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	
}
