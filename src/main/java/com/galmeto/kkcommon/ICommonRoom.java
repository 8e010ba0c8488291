package com.galmeto.kkcommon;

/**
 * 直播间API
 */
public interface ICommonRoom {
}
