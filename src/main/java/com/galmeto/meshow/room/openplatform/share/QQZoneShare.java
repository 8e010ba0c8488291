/*
 * Implements the share-platform contract with fixed results: null for the login URL and success
 * prefix, and false from handleLoginResult, so that callback never dismisses OpenPlatformBind's
 * dialog.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.Context;

public class QQZoneShare implements OpenPlatFormShareInterface {
    @Override
    public boolean handleLoginResult(Context context, String responseData) {
        return false;
    }

    @Override
    public String getLoginUrl(Context context) {
        return null;
    }

    @Override
    public String getSuccessUrlPrefix() {
        return null;
    }
}
