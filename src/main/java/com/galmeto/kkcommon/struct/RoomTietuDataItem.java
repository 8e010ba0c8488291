package com.galmeto.kkcommon.struct;

/**
 * 礼物贴图item
 */
public class RoomTietuDataItem {
}
