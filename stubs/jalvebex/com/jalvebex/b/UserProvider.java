// Stand-in for the Jalvebex login SDK (com.jalvebex.b, com.jalvebex.c), not served here.
package com.jalvebex.b;

import android.content.Context;

/** Calls the Jalvebex account service. The service isn't here: a sign-in ends in a network error. */
public class UserProvider extends ServiceProvider {

    public UserProvider(Context context) {
    }

    public int login(String appKey, String deviceId, UserInfo info) {
        info.setErrorCode(LoginID.errorcode_info_network_error);
        return NETWORK_ERROR;
    }

    public int postUserInfo(String appKey, String deviceId) {
        return NETWORK_ERROR;
    }

    public void release() {
    }
}
