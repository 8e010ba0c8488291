// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.utils), not served here.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

/** Signing in with QQ. QQ isn't here: there is never a session, and a sign-in is cancelled. */
public class QQAuth {

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    /** Answers listener with onCancel; returns 0 like a sign-in that was started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            activity.runOnUiThread(listener::onCancel);
        }
        return 0;
    }

    public void logout(Context context) {
    }
}
