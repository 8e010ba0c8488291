/*
 * Records one permission setting per user and type; hasPermission() treats only the value 1 as
 * granted.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class UserSettingPermissionInfo {
    public long userId;
    public int type;
    public int hasPermission;

    public boolean hasPermission() {
        return hasPermission == 1;
    }
}
