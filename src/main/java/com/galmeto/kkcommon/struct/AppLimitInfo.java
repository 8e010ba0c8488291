/*
 * One limit entry: whether a function is limited, the channel or version value it applies to, and
 * the function name.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * 接口限制
 */
@Keep
public class AppLimitInfo {
    public boolean limit;//是否被限制
    public String value;//需要放开的渠道或者版本号值
    public String functionName;//游戏名称，兼容不同接口的限制类型
}
