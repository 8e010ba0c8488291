package com.galmeto.meshow.room.struct;

/**
 * 财富升级礼物基类
 */
public abstract class BaseRichUpGift {
}
