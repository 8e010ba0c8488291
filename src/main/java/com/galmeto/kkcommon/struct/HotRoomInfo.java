/*
 * Serializable record of one hot room rotation slot: room, actor, start and end times, online
 * users, status and category.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class HotRoomInfo implements Serializable {
	public long roomId;
	public long actorId;
	public long startTime; // 开始时间
	public long endTime; // 结束时间
	public long userCount; // 在线用户数
	public int status; // 轮播状态
	public int category; // 房间类型
}
