/*
 * Caches whether a spoken-feedback accessibility service whose settings activity has a fixed class
 * name is enabled. refreshTalkBackState runs the detection and stores the answer.
 * isTalkBackEnabled returns the stored value without querying, so it is false until the first
 * refresh.
 */
package com.galmeto.kkcommon.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class TalkBackUtil {

    private static boolean talkBackEnabled = false;

    /**
     * Returns false below Ice Cream Sandwich or when the service lookup or list throws. Otherwise,
     * any enabled spoken-feedback service with the matching settings activity makes it true.
     */
    private static boolean detectTalkBack(Context context) {
        boolean enabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context
                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                List<AccessibilityServiceInfo> myList = accessibilityManager
                        .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
                for (AccessibilityServiceInfo info : myList) {
                    String setttingsName = info.getSettingsActivityName();
                    if (!TextUtils.isEmpty(setttingsName)) {
                        if (setttingsName
                                .equals("com.android.talkback.TalkBackPreferencesActivity")) {
                            enabled = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    public static boolean isTalkBackEnabled() {
        return talkBackEnabled;
    }


    public static void refreshTalkBackState(Context context) {
        talkBackEnabled = detectTalkBack(context);
    }

}
