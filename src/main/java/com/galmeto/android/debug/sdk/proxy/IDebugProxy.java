package com.galmeto.android.debug.sdk.proxy;

import java.util.ArrayList;

/**
 * What the app gives the debug tool: its key-value store name, its debug state and its hint
 * commands (the debug dialog lists getDebugToolNames and hands the chosen one to onHintKey).
 */
public interface IDebugProxy {
    void onHintKey(String key);

    /** Name of the app's key-value store that the store manager page shows. */
    String getAppKey();

    void onServerChange();

    DebugConfig getDebugConfig();

    void login(String id, String pwd);

    ArrayList<String> getDebugToolNames();

    /** Drawable of the floating entry icon. */
    int getIcon();
}
