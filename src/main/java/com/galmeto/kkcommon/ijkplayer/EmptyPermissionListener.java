package com.galmeto.kkcommon.ijkplayer;

import com.galmeto.kkcommon.util.permission.OnPermission;

import java.util.List;

/**
 * OnPermission implementation whose granted and denied handlers both do nothing.
 */
class EmptyPermissionListener implements OnPermission {

    @Override
    public void onGranted(List<String> granted, boolean all) {

    }

    @Override
    public void onDenied(List<String> denied) {

    }
}
