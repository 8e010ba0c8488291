/*
 * Static helpers for fan nameplates: a display color taken from a nameplate name, and an icon
 * resource for a nameplate level.
 */
package com.galmeto.meshow.fansgroup;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.galmeto.kkcommon.util.ResourceUtil;

public class FansGroupUtil {

    public static String nameplateColor(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#e8e8e8";
        }
        // The color is the second-to-last underscore-separated part, so a_b_c gives #b. Names with
        // two or fewer parts get the default color.
        String[] splits = name.split("_");
        if (splits == null || splits.length <= 2) {
            return "#e8e8e8";
        } else {
            return "#" + splits[splits.length - 2];
        }
    }

    public static @DrawableRes
    int getNameplateIcon(int nameplateLevel) {
        switch (nameplateLevel) {
            case 0:
                return ResourceUtil.getDrawableResOrDefault("kk_nameplate_none_icon");
            case 1:
                return ResourceUtil.getDrawableResOrDefault("kk_nameplate_silver_icon");
            case 2:
                return ResourceUtil.getDrawableResOrDefault("kk_nameplate_gold_icon");
            case 3:
                return ResourceUtil.getDrawableResOrDefault("kk_nameplate_platinum_icon");
            case 4:
                return ResourceUtil.getDrawableResOrDefault("kk_nameplate_diamond_icon");
        }
        // Any level outside 0 to 4, including negative levels, maps to the king icon.
        return ResourceUtil.getDrawableResOrDefault("kk_nameplate_king_icon");
    }
}
