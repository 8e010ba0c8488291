package com.galmeto.meshow.room.struct;

/**
 * 入驻申请信息
 */
public class SettledApplyInfo {
}
