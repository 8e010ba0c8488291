/*
 * A no-op OnPermission callback that receives both granted and denied results and ignores them.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.util.permission.OnPermission;

import java.util.List;

class EmptyPermissionListener implements OnPermission {
    @Override
    public void onGranted(List<String> permissions, boolean all) {

    }

    @Override
    public void onDenied(List<String> permissions) {

    }
}
