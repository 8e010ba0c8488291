/*
 * Extends AbstractMsg with one more text field, content2.
 */
package com.galmeto.kkcommon.struct;

public class BulletinMsg extends AbstractMsg{
	public String content2;
}
