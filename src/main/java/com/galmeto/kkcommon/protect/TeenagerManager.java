/*
 * Stores the teenager-mode switches as "1" or "0" strings in ConfigMapDatabase and answers page
 * restrictions from them. The main on/off flag is also cached in teenagerStatus, which is loaded
 * from the database on first read and written back on each change. Enabling and disabling
 * broadcast a message through HttpMessageDump only when the state actually changes. The other
 * flags read and write the database directly, and resetAll turns all of them off.
 */
package com.galmeto.kkcommon.protect;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Util;

public class TeenagerManager {

    public interface TeenagerState {
    }

    // -1: not yet loaded, 1: teenager mode on, 0: off
    static volatile int teenagerStatus = -1;

    /**
     * Disables the mode first, so a real change still sends its message, then clears the four
     * stored flags. If the mode is already off, this only rewrites those flags.
     */
    public static void resetAll() {
        disableTeenagerMode();
        setPasswordSet(false);
        setActive(false);
        setNightMode(false);
        setDailyLimit(false);
    }

    /**
     * A missing key reads as 0, so every flag defaults to false.
     */
    public static boolean isPasswordSet() {
        return (ConfigMapDatabase.getInstance().getInt("isPasswordSet", 0)) == 1;
    }

    public static void setPasswordSet(boolean value) {
        ConfigMapDatabase.getInstance().putValue("isPasswordSet", value ? "1" : "0");
    }

    public static boolean isDailyLimit() {
        return (ConfigMapDatabase.getInstance().getInt("isDailyLimit", 0)) == 1;
    }

    public static void setDailyLimit(boolean value) {
        ConfigMapDatabase.getInstance().putValue("isDailyLimit", value ? "1" : "0");
    }

    public static boolean isNightMode() {
        return (ConfigMapDatabase.getInstance().getInt("isNightMode", 0)) == 1;
    }

    public static void setNightMode(boolean value) {
        ConfigMapDatabase.getInstance().putValue("isNightMode", value ? "1" : "0");
    }

    public static void setActive(boolean value) {
        ConfigMapDatabase.getInstance().putValue("isActive", value ? "1" : "0");
    }

    private static boolean showTeenagerToast() {
        Util.showShortToastRes(R.string.teenager_mode_restricted);
        return true;
    }

    /**
     * Returns true and shows the restricted toast only in teenager mode and only for the page
     * names dis, friend and center. Any other name, null included, returns false.
     */
    public static boolean checkRestrictedPage(String pageName) {
        if (isTeenager()) {
            if ("dis".equals(pageName)) return showTeenagerToast();
            if ("friend".equals(pageName)) return showTeenagerToast();
            if ("center".equals(pageName))return showTeenagerToast();
        }
        return false;
    }

    public static void enableTeenagerMode() {
        if (!isTeenager()) {
            teenagerStatus = 1;
            ConfigMapDatabase.getInstance().putValue("isTeenager", ""+ teenagerStatus);
            HttpMessageDump.getInstance().sendImmediate(-65264, new Boolean[]{ true });
        }
    }

    public static boolean isTeenager() {
        // On the first call the stored value is loaded, defaulting to 0; later calls use the
        // cache. A stored value other than 0 or 1 is cached as it is and reads as off.
        if (teenagerStatus == -1) {
            teenagerStatus = ConfigMapDatabase.getInstance().getInt("isTeenager", 0);
        }
        return  teenagerStatus == 1;
    }

    public static void disableTeenagerMode() {
        if (isTeenager()) {
            teenagerStatus = 0;
            ConfigMapDatabase.getInstance().putValue("isTeenager", ""+ teenagerStatus);
            HttpMessageDump.getInstance().sendImmediate(-65248, new Boolean[]{ true });
        }
    }
}
