/*
 * A Handler bound to the main looper; it defines no message handling of its own.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Looper;

/**
 * The login screen's handler on the main thread.
 */
class LoginHandler extends Handler {

    LoginHandler(KKUserLogin activity) {
        super(Looper.getMainLooper());
    }
}
