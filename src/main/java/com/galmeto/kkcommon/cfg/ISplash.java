package com.galmeto.kkcommon.cfg;

/**
 * 只是分类标明
 */
public interface ISplash {
}
