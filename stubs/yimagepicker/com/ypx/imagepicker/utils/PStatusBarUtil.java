// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar helpers. */
public class PStatusBarUtil {

    private PStatusBarUtil() {
    }

    /**
     * Colours the status bar; darkIcons draws its icons dark (for a light colour), fullScreen lays
     * the activity out under it.
     */
    public static void setStatusBar(Activity activity, int color, boolean fullScreen, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = fullScreen ? flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(flags);
    }
}
