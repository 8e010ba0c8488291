/*
 * Two display flags with no logic: visible starts true and selected starts false.
 */
package com.galmeto.kkcommon.struct;

public class Bubble{
	public boolean visible = true;
	public boolean selected = false;
}
