/*
 * Serializable container for a gift list payload: the gifts, their icon entries, the set of
 * resource URLs, a gift version and a tag code. Getters return the stored lists themselves and
 * setters keep the references they are given, so no copy is made in either direction. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AllGiftAboutInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private AllGiftListResourceURL giftListResourceURL;

	private ArrayList<Gift> giftList;
	private ArrayList<GiftIconInfo> iconUrl;
	private int giftVersion;
	private int TagCode;

	public ArrayList<Gift> getGiftList() {
		return giftList;
	}

	public AllGiftListResourceURL getGiftListResourceURL() {
		return giftListResourceURL;
	}

	public int getGiftVersion() {
		return giftVersion;
	}

	public ArrayList<GiftIconInfo> getIconUrl() {
		return iconUrl;
	}

	public int getTagCode() {
		return TagCode;
	}

	public void setGiftList(ArrayList<Gift> giftList) {
		this.giftList = giftList;
	}

	public void setGiftListResourceURL(
			AllGiftListResourceURL giftListResourceURL) {
		this.giftListResourceURL = giftListResourceURL;
	}

	public void setGiftVersion(int giftVersion) {
		this.giftVersion = giftVersion;
	}

	public void setIconUrl(ArrayList<GiftIconInfo> iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setTagCode(int tagCode) {
		this.TagCode = tagCode;
	}
	
	

}
