/*
 * Callback of KKPermissions.request. When every permission is already held, only onGranted is
 * called, with all set true.
 */
package com.galmeto.kkcommon.util.permission;

import java.util.List;

/**
 * Result of a permission request: the granted ones (all tells whether every asked permission was
 * granted), then the refused ones when there are any.
 */
public interface OnPermission {

    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied);
}
