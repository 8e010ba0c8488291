package com.galmeto.compservice.meshowfragment.model;

/**
 * 分享的service
 *
 */
public interface IBonusSharePop {

}
