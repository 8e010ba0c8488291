package com.galmeto.kkbasiclib.pop;

/**
 * 绑定手机号弹出器
 */
public interface BaseBindPhonePoper extends RoomPopable {
}
