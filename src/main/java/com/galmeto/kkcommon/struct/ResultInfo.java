/*
 * Keep-annotated wrapper holding a single boolean result flag.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class ResultInfo {
    /**
     * 签名状态
     */
    public boolean result;
}
