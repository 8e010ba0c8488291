/*
 * Extends SvgaPlaceHolder with one public int field, holderType.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.Keep;

@Keep
public class CarSvgaPlaceHolder extends SvgaPlaceHolder {
	private static final long serialVersionUID = 1L;

	public int holderType;
	

}
