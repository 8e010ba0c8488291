/*
 * Static front for the navigation bar style: each getter forwards to the current style, while
 * getItems builds the item list once and keeps it.
 */
package com.galmeto.meshow.tab;

import android.content.res.ColorStateList;

import java.util.ArrayList;

public class HomeStyleFactory {
    static ArrayList<HomeStyle.Item> cachedItems;


    static HomeStyle.NavigationBarStyle style = HomeStyle.defaultStyle;

    public static ColorStateList getTextColor() {
        return style.getTextColor();
    }

    public static int getShadowBackground() {
        return style.getShadowBackground();
    }

    public static int getBottomBackground() {
        return style.getBottomBackground();
    }


    /**
     * The first call fixes the list, and later calls return that same list even if the theme
     * changes, whereas colors and backgrounds re-read the theme on each call.
     */
    public static ArrayList<HomeStyle.Item> getItems(){
        if(cachedItems != null){
            return cachedItems;
        }else {
            cachedItems = style.buildItems();
            return cachedItems;
        }
    }

    public static void updateTab(String targetTag, NavigationTab tab) {
        style.updateTab(targetTag,tab);
    }
}
