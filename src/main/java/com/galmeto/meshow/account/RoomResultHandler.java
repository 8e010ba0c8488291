/*
 * Binds a Handler to the main looper for MobileLoginActivity; it adds no message handling of its
 * own.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Looper;

/**
 * The phone login screen's handler on the main thread.
 */
class RoomResultHandler extends Handler {

    RoomResultHandler(MobileLoginActivity activity) {
        super(Looper.getMainLooper());
    }
}
