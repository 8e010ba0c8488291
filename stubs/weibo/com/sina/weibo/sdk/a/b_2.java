// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/** A Weibo access token (the SDK's obfuscated build), read from a sign-in's values. */
public class b_2 {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** The token in values (access_token, uid, expires_in in seconds); null without values. */
    public static b_2 a(Bundle values) {
        if (values == null) {
            return null;
        }
        b_2 t = new b_2();
        t.uid = values.getString("uid", "");
        t.token = values.getString("access_token", "");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                long seconds = Long.parseLong(expiresIn);
                if (seconds > 0) {
                    t.expiresTime = System.currentTimeMillis() + seconds * 1000L;
                }
            } catch (NumberFormatException e) {
                t.expiresTime = 0;
            }
        }
        return t;
    }

    /** Whether there is a token that hasn't expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    /** The user id. */
    public String b() {
        return uid;
    }

    /** The token. */
    public String c() {
        return token;
    }

    /** When the token expires, in ms since the epoch. */
    public long d() {
        return expiresTime;
    }
}
