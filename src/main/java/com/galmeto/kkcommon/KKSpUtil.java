/*
 * Provides one lazily created KKSp store named "kksp". The first getSp call initializes it from
 * the application singleton if init was not called earlier. init also moves any entries from the
 * legacy "setting" preferences into the store and then empties the legacy file.
 */
package com.galmeto.kkcommon;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmeto.android.KKSp;
import com.galmeto.kkbasiclib.callbacks.TCallback0;

import java.util.Map;

public class KKSpUtil {

    static KKSp sp;

    public static KKSp getSp() {
        if (sp == null) {
            init(KKCommonApplication.getInstance());
        }
        return sp;
    }

    /**
     * compute runs only when nothing is stored under key, and its result is written back for later
     * calls.
     */
    public static String getStringOrCompute(String key, TCallback0<String> compute) {
        String res = getSp().getString(key, null);
        if (res != null) {
            return res;
        }
        res = compute.invoke();
        getSp().putString(key, res);
        return res;
    }

    public static void init(Context context) {
        KKSp.init(context);
        KKSp.setDebug(false);
        sp = KKSp.get("kksp");
        // Move values from the legacy "setting" preferences into the new store
        SharedPreferences oldSp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        Map<String, ?> map = oldSp.getAll();
        // The legacy file is cleared after import, so later init calls find it empty and skip the
        // migration.
        if (map.size() > 0) {
            sp.importFrom(oldSp);
            oldSp.edit().clear().apply();
        }
    }


}
