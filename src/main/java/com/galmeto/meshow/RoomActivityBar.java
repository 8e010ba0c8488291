package com.galmeto.meshow;

import com.galmeto.kkbasiclib.callbacks.Callback0;

/**
 * Holds the callbacks and the page-loaded flag shared with its web view client.
 */
public class RoomActivityBar {
    Callback0 loadedCallback;
    Callback0 pendingCallback;
    boolean pageLoaded;
}
