package com.galmeto.kkcommon.struct;

/**
 * 背景信息
 */
public class RoomBackgroundInfo {
}
