// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.utils), not served here.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

/** The QQ sign-in and share entry point. QQ isn't here, so no activity result is ever QQ's. */
public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Hands a QQ activity result to listener; false: the result isn't QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false here and listener is never called, even for QQ's request codes.
        return false;
    }
}
