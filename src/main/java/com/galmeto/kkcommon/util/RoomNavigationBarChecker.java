/*
 * Keeps a static list of listeners that notifyShown and notifyHidden call in the order they were
 * added. It also stores one height value, set when the class loads and replaced by
 * updateScreenHeight when a measured value differs enough. All access goes through static methods
 * acting on the single instance.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查Android平台下面物理导航是否存在
 */

public class RoomNavigationBarChecker {

    /**
     * The instance exists from class load, so listeners are added to it at once; pendingListeners
     * would hold them only while instance is null.
     */
    private static RoomNavigationBarChecker instance = new RoomNavigationBarChecker();
    /**
     * Computed once, when the class loads, from the Global values at that moment. Later changes to
     * Global do not reach it; only updateScreenHeight changes it.
     */
    static int navBarHeight = Global.windowHeight - Global.deviceLevel;
    static List<Listener> pendingListeners = new ArrayList<>();
    /**
     * A plain list: a listener added twice is called twice on each notify, and removeListener
     * drops one occurrence.
     */
    List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onShown();

        void onHidden();
    }

    public static void addListenerNow(Listener listener) {
        if (instance == null)
            return;
        instance.listeners.add(listener);
    }

    public static void notifyShown() {
        if (instance == null)
            return;
        for (int i = 0; i < instance.listeners.size(); i++)
            instance.listeners.get(i).onShown();
    }

    public static void removeListener(Listener listener) {
        if (instance == null) {
            pendingListeners.remove(listener);
            return;
        }
        instance.listeners.remove(listener);
    }

    public static int getNavBarHeight() {
        return navBarHeight;
    }

    public static void addListener(Listener listener) {
        if (instance == null) {
            pendingListeners.add(listener);
            return;
        }
        addListenerNow(listener);
    }
    public static void updateScreenHeight(int realHeight) {
        // Changes of 10 px or less are ignored. With a stored 1920, realHeight 1915 keeps 1920,
        // while 2000 replaces it and is logged.
        if (Math.abs(realHeight - navBarHeight) > 10) {
            navBarHeight = realHeight;
            Log.logNetwork("kkdev", "real screen height = " + navBarHeight);
        }
    }

    public static void notifyHidden() {
        if (instance == null)
            return;
        for (int i = 0; i < instance.listeners.size(); i++)
            instance.listeners.get(i).onHidden();
    }

}
