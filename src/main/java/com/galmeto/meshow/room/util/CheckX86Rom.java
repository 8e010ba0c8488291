/*
 * Decides whether the device runs an Android-x86 build and stores the answer in the shared
 * CommonSetting. detectX86 tests the build display string first and, only if that has no marker,
 * runs getprop and scans its output line by line, stopping at the first match. isX86Display
 * supplies the case-sensitive marker test for both paths.
 */
package com.galmeto.meshow.room.util;

import android.os.Build;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CheckX86Rom {
    /**
     * 检测x86机型
     */
    public static void detectX86() {

        // Marked as checked before any test, so it stays set even when getprop fails and the x86
        // flag is never written.
        CommonSetting.getInstance().setCheckX86(true);
        final String display = Build.DISPLAY;
        Log.logTaskMessage("CheckX86Rom", "display => " + display);
        if (isX86Display(display)) {
            CommonSetting.getInstance().setIsX86(true);
            return;
        }
        BufferedReader reader = null;
        try {
            Process proc = Runtime.getRuntime().exec("getprop");
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String line;
            boolean isX86 = false;

            while ((line = reader.readLine()) != null) {
                if (isX86Display(line)) {
                    isX86 = true;
                    break;
                }
            }
            // Reached only after the whole output is read, so a run with no matching line stores
            // false.
            CommonSetting.getInstance().setIsX86(isX86);
            Log.logTaskMessage("CheckX86Rom", "isX86 => " + isX86);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private static boolean isX86Display(String line) {
        return line.indexOf("Android-x86") != -1 || line.indexOf("android_x86") != -1;
    }

}
