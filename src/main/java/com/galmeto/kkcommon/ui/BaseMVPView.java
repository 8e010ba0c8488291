package com.galmeto.kkcommon.ui;

/**
 * 基础MVP视图
 */
public interface BaseMVPView {
}
