/*
 * Describes one login device record; isCurrentLoginDevice, loginType and platform are integer
 * codes whose values are not defined in this class.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class LoginDeviceInfo {
    public long id;
    public long userId;
    public long lastLoginTime;
    public String deviceName;
    public int isCurrentLoginDevice;
    public int loginType;
    public int platform;
}
