// Stand-in for the Jalvebex login SDK (com.jalvebex.b, com.jalvebex.c), not served here.
package com.jalvebex.b;

import android.app.Activity;
import android.content.Intent;

/** The SDK's client: opens its sign-in screen (com.jalvebex.ui.Kas_UserLogin) for an app key. */
public class a_2 {
    private final Activity activity;
    private final String appKey;

    public a_2(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    /** Opens the sign-in screen. */
    public void a() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.jalvebex.ui.Kas_UserLogin");
        intent.putExtra("appkey", appKey);
        activity.startActivity(intent);
    }

    /** Releases the client; it holds nothing. */
    public void b() {
    }
}
