/*
 * Data holder for a horn broadcast: its sender, room, content, type, level, count, send time and
 * id.
 */
package com.galmeto.kkcommon.struct;

public class Horn {
	public long senderId;
	public String senderName;
	public String senderAvatar;
	public long roomId;
	public String content;
	public int type;//喇叭类型
	
	/**
	 * 等级
	 */
	public int level;
	public int count;
	public int sendTime;
	public int hornId;
}
