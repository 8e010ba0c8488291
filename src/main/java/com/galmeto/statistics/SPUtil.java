/*
 * Keeps a debug flag and a counter in memory, backed by a KKSp store. The constructor loads the
 * stored values, and each setter updates its field and then commits the new value. init must run
 * before getInstance, which otherwise throws.
 */
package com.galmeto.statistics;

import android.content.SharedPreferences;

import com.galmeto.android.KKSp;

import java.util.concurrent.atomic.AtomicInteger;

public class SPUtil {
    private KKSp sp;

    private boolean debug;  // 调试模式开关
    private long requestTime;
    private long requestResult;


    private AtomicInteger count;  //  统计计数

    private SPUtil(KKSp s) {
        if (s != null) {
            sp = s;
        } else {
            // A null store falls back to the instance named StatService.
            sp = KKSp.getInstance("StatService");
        }

        loadPreferences();
    }

    private static SPUtil instance;

    public static SPUtil getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("init()" + SPUtil.class);
        }
        return instance;
    }

    public static void init(KKSp sp) {
        // Each call builds a new instance and reloads every stored value; references to an earlier
        // instance keep their own state.
        instance = new SPUtil(sp);
    }

    private void loadPreferences() {
        count = new AtomicInteger(sp.getInt("key_count", 0));
        requestTime = sp.getLong("request_time", 0);
        // Missing keys give count 0, request time 0, request result -1 and debug false.
        requestResult = sp.getLong("request_result", -1);
        debug = sp.getBoolean("key_is_debug", false);
    }

    public AtomicInteger getCount() {
        return count;
    }

    public void setCount(int count) {
        // A fresh AtomicInteger replaces the old one, so an object a caller got earlier from
        // getCount no longer tracks the stored count.
        this.count = new AtomicInteger(count);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("key_count", count);
        // commit writes synchronously on the calling thread before the method returns.
        e.commit();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("key_is_debug", debug);
        e.commit();
    }

    public boolean isDebug() {
        return debug;
    }
}
