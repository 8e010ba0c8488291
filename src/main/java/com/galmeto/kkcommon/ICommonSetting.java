package com.galmeto.kkcommon;

/**
 * 设置 API
 */
public interface ICommonSetting {
}
