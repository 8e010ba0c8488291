/*
 * Changes a Window's status bar and navigation bar: background color, transparency and icon
 * contrast. On Lollipop and later the public setters set the color on the window directly. On
 * KitKat, setStatusBarCompat instead makes the bar translucent and places a colored View of
 * status-bar height in the decor view, and the public setters leave earlier releases unchanged.
 * Icon contrast follows the color's luminance; below Marshmallow it goes through reflective
 * helpers that change nothing when their fields or methods are missing. The Context overloads act
 * only on an Activity.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.galmeto.kkcommon.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Class of Status Bar Tools
 */
public class StatusBarUtils {

    /**
     * Id given to the colored View, so later calls find and reuse it instead of adding another.
     */
    private static final int statusBarViewId = R.id.status_bar_view;

    /**
     * Get status bar height
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; the result is 0 when the
        // lookup returns 0 or anything throws.
        int statusBarHeight = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Set the status bar font icon color of Color Flyme OS
     *
     * @param dark Whether to set the status bar icon to dark, true: Set the icon color to dark; false: Set the icon color to white, used when the status bar color is similar to the color of the icon font
     */
    private static void setFlymeStatusBarDark(Window window, boolean dark) {
        // Reads a static flag bit and an instance flags field by reflection, then sets or clears
        // that bit: bit 4 on flags 1 gives 5 for dark, and clearing it gives 1 again.
        // setAttributes pushes the changed params so the window applies them. If a field is
        // missing it throws, the catch prints it, and the window stays as it was.
        if (null != window) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the background color of the status bar to transparent
     */
    public static void setTransparentStatusBar(@NonNull Window window) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawing system bar backgrounds with the translucent flags cleared lets
            // setStatusBarColor take effect; LAYOUT_FULLSCREEN together with LAYOUT_STABLE lays
            // the content out under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiVisibility);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            // cutoutMode true gives the content no top padding, so it runs under the translucent
            // bar, as it does on newer releases.
            setStatusBarCompat(window, Integer.MIN_VALUE, true);
        }
    }


    /**
     * Set the status bar font icon color of MIUI
     *
     * @param dark Whether to set the status bar icon to dark, true: set the icon color to dark; false: set the icon color to white, when the status bar color is similar to the color of the icon font
     */
    private static void setMiuiStatusBarDark(Window window, boolean dark) {
        try {
            Class<? extends Window> clazz = window.getClass();
            // setExtraFlags takes a value and a mask; passing the flag as the mask changes only
            // that bit, setting it for dark and clearing it for light. A missing class, field or
            // method is caught and printed.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the status bar color
     *
     * @param context         Needs to be an Activity to set the status bar color
     * @param statusBarColor  Target color
     */
    public static void setStatusBarColor(Context context, @ColorInt int statusBarColor) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            setWindowStatusBarColor(window, statusBarColor);
        }
    }

    /**
     * Returns true when relative luminance is below 0.5, so black (0.0) gives true and white (1.0)
     * gives false.
     */
    public static boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static void setWindowStatusBarColor(@NonNull Window window, @ColorInt int statusBarColor) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            // This replaces all earlier system UI flags, including LAYOUT_FULLSCREEN from
            // setTransparentStatusBar. It must run before setLightStatusBar, which ORs its bit
            // into the current value.
            int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(uiVisibility);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(Color.WHITE);
            // A white bar makes isLightColor false, so light is true and the light-status-bar flag
            // (dark icons) is set; a black bar gives light false.
            boolean light = !isLightColor(statusBarColor);
            setLightStatusBar(window, light);
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            // blendARGB at 0.5 lands halfway between transparent and the color in every channel,
            // alpha included; cutoutMode false pads the content below the colored view.
            setStatusBarCompat(window, ColorUtils.blendARGB(Color.TRANSPARENT, statusBarColor, 0.5f), false);
        }
    }

    /**
     * Set the background color of the status bar
     *
     * @param color     The color of the status bar
     */
    public static void setStatusBarCompat(@NonNull Window window, @ColorInt int color, boolean cutoutMode) {
        Context context = window.getContext();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.WHITE);
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Overwrites any earlier system UI flags with only the light navigation bar flag.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        View androidContentView = decorView.findViewById(android.R.id.content);
        if (androidContentView != null) {
            // The content padding and the new view's height both come from getStatusBarHeight, so
            // the colored view covers the same band the content is pushed below.
            androidContentView.setPadding(0, cutoutMode ? 0 : getStatusBarHeight(context), 0, 0);
        }
        View compatView = decorView.findViewById(statusBarViewId);
        // An existing view is recolored and shown again; a new view is added only when none is
        // found, so repeated calls don't stack views.
        if (compatView != null) {
            compatView.setBackgroundColor(color);
            if (compatView.getVisibility() == View.GONE) {
                compatView.setVisibility(View.VISIBLE);
            }
        } else {
            compatView = new View(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
            compatView.setLayoutParams(layoutParams);
            compatView.setBackgroundColor(color);
            compatView.setId(statusBarViewId);
            decorView.addView(compatView);
        }
    }

    private static void setLightStatusBar(Window window, boolean lightStatusBar) {
        int version = Build.VERSION.SDK_INT;
        // From Marshmallow on, the platform flag is toggled on the current visibility. Between
        // Lollipop and Marshmallow, the ROM type from OSUtils picks a reflective helper, and other
        // ROM types get no change.
        if (version >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (lightStatusBar) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
            switch (OSUtils.getRomType()) {
                case MIUI:
                    setMiuiStatusBarDark(window, lightStatusBar);
                    break;
                case Flyme:
                    setFlymeStatusBarDark(window, lightStatusBar);
                    break;
                default:
                    break;
            }
        }
    }

    public static void setTransparentStatusBar(Context context) {
        // A context that is not an Activity does nothing, because only the Activity supplies the
        // Window here.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            setTransparentStatusBar(window);
        }
    }
}
