/*
 * Supplies values for $-names in KKScript. The static infos table answers "$model", "$version"
 * and, once set, "$channel". The public static getters are reached by reflection through
 * "$helper.<name>" tokens, and @Keep retains them for that lookup.
 */
package com.galmeto.kkcommon.util;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKSpUtil;

import java.util.HashMap;

@Keep
public class KKScriptHelper {

    static HashMap<String, String> infos = new HashMap<>();

    public static void delayInit() {
        infos.put("$model", KKSpUtil.getStringOrCompute("ro.product.model", () -> {
            return Util.getSystemProperty("ro.product.model");
        }));
        infos.put("$version", Util.getVersionCode() + "");
    }

    public static int getIsExamine() {
       return Global.isAppParamEnabled() ? 1 : 0;
    }

    /**
     * Returns the lowest bit of the number: "7" gives 1 and "8" gives 0; a non-number throws.
     */
    public static int getIsOdd(String number) {
        return (int) (Long.parseLong(number) & 0x01);
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    public static long getSystemTimeAfter(String days) {
        // 24L makes the product a long; "2" days adds 172,800,000 ms.
        return System.currentTimeMillis() + Integer.parseInt(days) * 24L * 60 * 60 * 1000;
    }

    public static long getSystemTimeBefore(String days) {
        return System.currentTimeMillis() - Integer.parseInt(days) * 24L * 60 * 60 * 1000;

    }

    /**
     * Only the first source code is kept; later calls leave "$channel" as it was.
     */
    public static void setSourceCode(String sourceCode) {
        if (infos.get("$channel") == null) {
            infos.put("$channel", sourceCode);
        }
    }
}
