/*
 * Serializable pair of an int icon and a string field named android.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GiftIconInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String android;
	public int icon;
}
