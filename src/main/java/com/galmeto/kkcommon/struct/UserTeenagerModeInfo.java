/*
 * Holds five boolean flags describing a user's teenager-mode state; each one is false until it is
 * set.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class UserTeenagerModeInfo {
    public boolean isEnable;//是否授权家长风控功能
    public boolean isActive;//是否开启青少年模式
    public boolean isPasswordSet;//是否设置密码
    public boolean isDailyLimit;//是否在使用时间范围内
    public boolean isNightMode;//是否是夜间模式
}
