package com.galmeto.compservice.meshowfragment.model;

/**
 * 活动分享的service
 *
 */
public interface IActivitySharePop {
}
