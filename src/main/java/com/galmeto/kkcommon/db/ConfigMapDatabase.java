/*
 * Stores string settings in the KKSp preferences as "value,timestamp" pairs, so a read can either
 * ignore the age or treat an entry older than a given span as expired and delete it. One shared
 * instance comes from getInstance(). Building it seeds the rich_lv_name_<index> keys from a string
 * array resource, only once per preferences store, guarded by a boolean flag. getInt and getLong
 * parse the value part and fall back to a default when it is empty or can't be parsed.
 */
package com.galmeto.kkcommon.db;

import android.text.TextUtils;

import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.R;

public class ConfigMapDatabase {
    static ConfigMapDatabase instance;

    /**
     * Holder class: its static field is built the first time getInstance touches Builder, and
     * class initialization runs the constructor only once.
     */
    static class Builder {
        static ConfigMapDatabase instance = new ConfigMapDatabase();
    }

    public static void warmUp() {
    }

    public ConfigMapDatabase() {
        initDefaultNames();
    }

    /**
     * @return [value,ts]
     */
    private String[] readValues(String tag) {
        // Splits on every comma, e.g. "5,1700" gives ["5","1700"]. A stored value must not contain
        // a comma itself, or index 1 is no longer the timestamp. Returns null when the key is
        // absent.
        String val;
        if ((val = KKSpUtil.getSp().getString(tag, null)) != null) {
            return val.split(",");
        }
        return null;
    }

    private void initDefaultNames() {
        String[] ranks = KKCommonApplication.getInstance().getResources().getStringArray(R.array.rich_lv_names);
        KKSp sp = KKSpUtil.getSp();
        // Because of the flag, later putValue writes to these keys survive the next construction
        // instead of being reset to the resource defaults.
        if (!sp.getBoolean("rich_lv_name_inted", false)) {
            for (int i = 0; i < ranks.length; i++) {
                // Keys follow array order: rich_lv_name_0, rich_lv_name_1, and so on.
                saveWithTimestamp("rich_lv_name_" + i, ranks[i]);
            }
            KKSpUtil.getSp().putBoolean("rich_lv_name_inted", true);
        }
    }

    public static ConfigMapDatabase getInstance() {
        if (instance == null) {
            instance = Builder.instance;
        }
        return instance;
    }


    private void saveWithTimestamp(String key, String value) {
        // Writes the current wall-clock milliseconds, which getUnexpired later compares against.
        KKSpUtil.getSp().putString(key, value + "," + System.currentTimeMillis());
    }

    public void putValue(String key, String value) {
        saveWithTimestamp(key, value);
    }

    public synchronized String getUnexpired(String key, long expireTime) {
        String[] vals = readValues(key);
        if (vals == null) {
            return null;
        }
        // Relies on the "value,timestamp" form written by saveWithTimestamp.
        long ts = Long.parseLong(vals[1]);
        // Example: stored at ts 1000 with expireTime 500, a read at 1400 returns the value, while
        // a read at 1500 or later deletes the key and returns null.
        if (System.currentTimeMillis() < ts + expireTime) {
            String value = vals[0];
            return value;
        } else {
            remove2(key);
        }
        return null;
    }

    public void remove2(String key) {
        KKSpUtil.getSp().remove(key);
    }

    /**
     * Returns the value part whatever its age, so it tells whether a key was ever written.
     */
    public synchronized String getString2(String key) {
        String[] vals = readValues(key);
        if (vals != null) {
            return vals[0];
        }
        return null;
    }

    public Integer getInt(String key, int defaultValue) {
        String valStr = getString2(key);
        // A missing or empty value returns the default, and unparsable text such as "abc" does
        // too.
        if (TextUtils.isEmpty(valStr)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(valStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public Long getLong(String key, Long defaultValue) {
        String valStr = getString2(key);
        // defaultValue is a boxed Long and may be null, which is then returned for a missing or
        // bad value.
        if (TextUtils.isEmpty(valStr)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(valStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
