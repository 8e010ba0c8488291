/*
 * Supplies the bottom navigation bar's look from the configured theme number: text color states,
 * shadow and bottom backgrounds, the tab items and the center tab image. NormalStyle re-reads
 * MeshowSetting's theme on every call. Themes 1 and 2 get their own values, and any other number
 * falls back to a default set. createColorStateList turns a selected/normal color pair into the
 * state list that getTextColor returns.
 */
package com.galmeto.meshow.tab;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;

import java.util.ArrayList;

public class HomeStyle {

    /**
     * Contract a style implements; HomeStyleFactory forwards each of its calls to the style it
     * currently holds.
     */
    interface NavigationBarStyle {

        ColorStateList getTextColor();

        int getShadowBackground();

        int getBottomBackground();

        ArrayList<Item> buildItems();

        void updateTab(String targetTag, NavigationTab tab);
    }

    public static class NormalStyle implements NavigationBarStyle {


        @Override
        public ColorStateList getTextColor() {
            // Default pair, kept when the theme is neither 1 nor 2; each of those two themes
            // replaces it with its own selected and normal colors.
            ColorStateList textColor = createColorStateList(ResourceUtil.getColor2(2131099970), ResourceUtil.getColor2(2131100400));
            switch (MeshowSetting.getInstance().getConfigTheme()) {
                case 1:
                    textColor = createColorStateList(ResourceUtil.getColor2(2131100341), ResourceUtil.getColor2(2131100958));
                    break;
                case 2:
                    textColor = createColorStateList(ResourceUtil.getColor2(2131100396), ResourceUtil.getColor2(2131100958));
                    break;
            }

            return textColor;
        }

        @Override
        public int getShadowBackground() {
            int shadowBg;
            switch (MeshowSetting.getInstance().getConfigTheme()) {
                case 1:
                    // The drawable is looked up by name, so the theme number picks which of the
                    // three suffixed resources is used.
                    shadowBg = ResourceUtil.getDrawableResOrDefault("kk_theme_shadow_bg_1");
                    break;
                case 2:
                    shadowBg = ResourceUtil.getDrawableResOrDefault("kk_theme_shadow_bg_2");
                    break;
                default:
                    shadowBg = ResourceUtil.getDrawableResOrDefault("kk_theme_shadow_bg_0");
                    break;
            }
            return shadowBg;
        }

        @Override
        public int getBottomBackground() {
            int bottomBg;

            switch (MeshowSetting.getInstance().getConfigTheme()) {
                case 1:

                    bottomBg = ResourceUtil.getDrawableResOrDefault("kk_theme_bottom_bg_1");
                    break;

                case 2:

                    bottomBg = ResourceUtil.getDrawableResOrDefault("kk_theme_bottom_bg_2");
                    break;

                default:

                    bottomBg = ResourceUtil.getDrawableResOrDefault("kk_theme_bottom_bg_0");
                    break;
            }

            return bottomBg;
        }

        @Override
        public ArrayList<Item> buildItems() {
            // Colors stay as hex strings inside each item; themes 1 and 2 override the default
            // checked and unchecked pair.
            String textColorChecked = "#333333";
            String textColorUnchecked = "#858C95";
            switch (MeshowSetting.getInstance().getConfigTheme()) {
                case 1:
                    textColorChecked = "#ffffff";
                    textColorUnchecked = "#8d8d8d";
                    break;
                case 2:
                    textColorChecked = "#E8192C";
                    textColorUnchecked = "#955F5F";
                    break;
            }

            ArrayList<Item> items = new ArrayList<>();

            // The animation asset path embeds the theme number, so theme 2 gives
            // kktv/anim/kk_theme_live_2.json; the returned list holds live first, then me.
            items.add(new Item("live", ResourceUtil.getStringById(2131824392), "com.galmeto.meshow.main.homeFrag.HomeFragment",
                    "kktv/anim/kk_theme_live_" + MeshowSetting.getInstance().getConfigTheme() + ".json", 2131234616, textColorChecked, textColorUnchecked));

            items.add(new Item("me", ResourceUtil.getStringById(2131824014), "com.galmeto.meshow.main.me.MeFragment",
                    "kktv/anim/kk_theme_me_" + MeshowSetting.getInstance().getConfigTheme() + ".json", 2131234617, textColorChecked, textColorUnchecked));


            return items;
        }


        @Override
        public void updateTab(String targetTag, NavigationTab tab) {
            // Only the "center" tag changes anything and other tags leave the tab untouched; a
            // null tag throws NullPointerException from the string switch.
            switch (targetTag) {
                case "center":
                    // The fixed background is used unless both a middle URL and a middle icon are
                    // configured; only then is the icon loaded from its URL.
                    if (TextUtils.isEmpty(MeshowSetting.getInstance().getConfigMiddleUrl())) {
                        tab.centerImage.setBackgroundResource(2131233455);
                    } else {
                        if (!TextUtils.isEmpty(MeshowSetting.getInstance().getConfigMiddleIcon())) {
                            GlideUtil.loadBackgroundUrl(tab.centerImage, MeshowSetting.getInstance().getConfigMiddleIcon(), modifier -> {
                                // The loaded image is sized 83 by 72 dp, converted to pixels for
                                // the screen density.
                                modifier.setSize(Util.dpToPxDensity(83.0F), Util.dpToPxDensity(72.0F));
                            });
                        } else {
                            tab.centerImage.setBackgroundResource(2131233455);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * HomeStyleFactory.style starts out as this shared instance.
     */
    public static NavigationBarStyle defaultStyle = new NormalStyle();


    // The first color applies to the selected state, the second to every other state.
    public static ColorStateList createColorStateList(int selected, int normal) {
        int[] colors = new int[]{selected, normal};
        int[][] states = new int[2][];
        // ColorStateList uses the first state set that matches, and the empty set at index 1
        // matches every state, so the selected entry must come first or it would never be chosen.
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    @Keep
    static class Item {
        String tag;
        String name;
        String clazz;
        String iconAnimation;
        int iconUncheck;
        String checkColor;
        String unCheckColor;

        public Item(String tag, String name, String clazz, String iconAnimation, int iconUncheck, String checkColor, String unCheckColor) {
            this.tag = tag;
            this.name = name;
            this.clazz = clazz;
            this.iconAnimation = iconAnimation;
            this.iconUncheck = iconUncheck;
            this.checkColor = checkColor;
            this.unCheckColor = unCheckColor;
        }
    }
}
