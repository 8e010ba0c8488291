/*
 * Exposes native string routines; firing chooses between two of them by release mode.
 */
package com.galmeto.magic;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;

@Keep
public class Magic {

    public static String firing(String json) {
        // Pre-release builds sign with the configured key; all other builds call fire.
        if (ReleaseConfig.isPreRelease) {
            return sign(json, AppConfig.getInstance().getConfig().getSignKey());
        } else {
            return fire(json);
        }
    }

    public static native String fire(String json);

    public static native String em5byte(byte[] bitmap, String uuid);

    public static native String em5(String result, String uuid);

    public static native String enp(String json);

    public static native String sign(String json, String signKey);

    public static native String test();
}
