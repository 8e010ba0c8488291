package com.galmeto.kkbasiclib.pop;

/**
 * 登录弹出器
 */
public interface BaseLoginPoper extends RoomPopable {}
