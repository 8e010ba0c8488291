/*
 * Contract for a login platform: authorize first, then register, with cancel, destroy and a
 * numeric platform type.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;

import java.io.Serializable;

public interface OpenPlatformInterface extends Serializable {
    void authorize(Context context);

    void register(Context context);

    void cancel();

    void destroy();

    int getPlatformType();
}
