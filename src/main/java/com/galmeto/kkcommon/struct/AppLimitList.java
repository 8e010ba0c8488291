/*
 * Wrapper that carries a list of limit entries.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 接口限制结构体
 */
@Keep
public class AppLimitList {
    public ArrayList<AppLimitInfo> infoList;
}
