/*
 * Contract for activities to supply their status bar configuration.
 */
package com.galmeto.kkcommon.activity;

import com.galmeto.kkcommon.struct.StatusBarConfig;

public interface IBaseActivity {

    /**
     * 用于配置StatusBar的样式
     */
    public StatusBarConfig getStatusBarConfig();
}
