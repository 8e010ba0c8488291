package com.galmeto.android.debug.sdk.util;

import android.text.TextUtils;

import com.galmeto.android.KKSp;
import com.galmeto.android.debug.sdk.MsKit;
import com.galmeto.android.debug.sdk.proxy.IDebugProxy;

import java.util.Set;

public class MMKVUtil {

    private static KKSp sp;

    private static KKSp getSp() {
        if (sp == null) {
            IDebugProxy debugProxy = MsKit.INSTANCE.getDebugProxy();
            sp = KKSp.getInstance(debugProxy == null ? "kksp" : debugProxy.getAppKey());
        }
        return sp;
    }

    public static String getType(String key) {
        String targetValue = getString4(key);
        if (!TextUtils.isEmpty(targetValue)) {
            // 首字符为\u0001时表示StringSet
            if ('\u0001' == targetValue.charAt(0)) {
                return "StringSet";
            } else {
                return "String";
            }
        }

        Set<String> set = getSp().getMmkv().decodeStringSet(key);
        if (set != null && set.size() == 0) {
            float floater = getSp().getMmkv().decodeFloat(key);
            if (Float.compare(floater, 0f) != 0 && Float.compare(floater, Float.NaN) != 0) {
                return "float";
            }
            return "double";
        }

        int i = getSp().getMmkv().decodeInt(key);
        long l = getSp().getMmkv().decodeLong(key);
        if (i != l) {
            return "long";
        }
        return "int";
    }

    public static int getInt3(String key) {
        return getIntOrDefault(key, 0);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    public static String getString4(String key) {
        return getStringOrDefault(key, "");
    }

    public static void putInt(String key, int value) {
        getSp().putInt(key, value);
    }


    public static void putLong(String key, long value) {
        getSp().putLong(key, value);
    }

    public static void putFloat(String key, float value) {
        getSp().putFloat(key, value);
    }

    public static void putBoolean2(String key, boolean value) {
        getSp().putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        getSp().putString(key, value);
    }

    public static void removeKey(String key) {
        getSp().remove(key);
    }

    public static Object getValue(String key) {
        String targetValue = getString4(key);
        if (!TextUtils.isEmpty(targetValue)) {
            if ('\u0001' == targetValue.charAt(0)) {
                return getSp().getMmkv().decodeStringSet(key);
            } else {
                return targetValue;
            }
        }

        Set<String> set = getSp().getMmkv().decodeStringSet(key);
        if (set != null && set.size() == 0) {
            float floatResult = getSp().getMmkv().decodeFloat(key);
            double doubleResult = getSp().getMmkv().decodeDouble(key);
            if (Float.compare(floatResult, 0f) != 0 && Float.compare(floatResult, Float.NaN) != 0) {
                return floatResult;
            }
            return doubleResult;
        }

        int intResult = getSp().getMmkv().decodeInt(key);
        long longResult = getSp().getMmkv().decodeLong(key);
        if (intResult != longResult) {
            return longResult;
        }
        return intResult;
    }

    public static int getIntOrDefault(String key, int aDefault) {
        return getSp().getInt(key, aDefault);
    }

    public static String getStringOrDefault(String key, String aDefault) {
        return getSp().getString(key, aDefault);
    }

    public static String[] allKeys() {
        return getSp().getAllKeys();
    }
}
