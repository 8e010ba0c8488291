package com.galmeto.kkcommon.struct;

/**
 * One entry of a room gift rank.
 */
public class UserGiftRankInfo {
}
