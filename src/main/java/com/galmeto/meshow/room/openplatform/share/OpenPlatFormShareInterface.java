package com.galmeto.meshow.room.openplatform.share;

import android.content.Context;

/**
 * A login platform. It supplies the login URL and handles the redirect that starts with
 * getSuccessUrlPrefix.
 */
public interface OpenPlatFormShareInterface {
    /**
     * Handles the URL reached after login.
     * @return true if the progress dialog should be dismissed
     */
    boolean handleLoginResult(Context context, String responseData);

    String getLoginUrl(Context context);

    String getSuccessUrlPrefix();

}
