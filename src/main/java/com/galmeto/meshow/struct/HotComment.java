/*
 * Comment record holding its text and the time it was made.
 */
package com.galmeto.meshow.struct;

public class HotComment {
	public String content;
	public long commentTime;
}
