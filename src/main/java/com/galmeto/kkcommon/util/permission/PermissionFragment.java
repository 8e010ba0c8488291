/*
 * Runs runtime permission requests from a headless fragment added to an activity. It asks for one
 * permission group at a time and reports the combined outcome to a callback. newInstance stores
 * the permission list, flags and request code in the arguments, and prepareRequest registers the
 * callback in a static map under that code and adds the fragment. Once the activity is created,
 * the fragment either opens the unknown-sources settings page for install permission or starts
 * requestPermission2, which splits the list into groups and requests the first. Each
 * onRequestPermissionsResult appends its results and requests the next group until none remain,
 * then calls the callback, drops its map entry and removes the fragment.
 */
package com.galmeto.kkcommon.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.kkcommon.util.After;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 使用隐藏fragment进行权限请求
 */
public final class PermissionFragment extends Fragment {
    private static final String TAG = PermissionFragment.class.getSimpleName();
    /**
     * Callbacks shared by all instances, keyed by request code; an entry is added in
     * prepareRequest and removed once the last group's results are delivered.
     */
    private static final SparseArray<OnPermission> permissionCallbacks = new SparseArray<>();
    private PermissionExplainPop explainPop; // 权限说明弹窗
    /**
     * Main-thread handler used to delay the explanation popup and to cancel it when results
     * arrive.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRequestRunnable; // 延迟显示权限说明的任务
    private boolean isResultHandled; // 设置页返回结果是否已处理
    private boolean isAttachedToActivity = false; // fragment是否已经绑定到activity
    /**
     * Request deferred until onAttach when requestPermission2 runs before the fragment is
     * attached.
     */
    private After pendingAfter = null;
    private List<List<String>> permissionGroups = new ArrayList<>(); // 储存权限分组
    private int remainingGroupCount = 0; // 剩余权限组数量
    private String[] requestedPermissions = new String[0]; // 已请求的权限
    private int[] grantResults = new int[0]; // 权限请求结果

    /**
     * Rebuilds the group list from the argument list and resets the accumulated results, so each
     * call starts a fresh round. Every permission gets its own group except read and write
     * external storage, which share one group placed where the first of them appears; e.g.
     * [CAMERA, READ, WRITE, LOCATION] becomes [[CAMERA], [READ, WRITE], [LOCATION]] with
     * remainingGroupCount 3.
     */
    private void groupPermissions(ArrayList<String> permissionGroup) {
        List<String> storagePermissions = new ArrayList<>();
        boolean mergeStorage = false;
        remainingGroupCount = 0;
        requestedPermissions = new String[0];
        grantResults = new int[0];
        permissionGroups.clear();

        for (String permission : permissionGroup) {
            // 存储读写权限合并为同一组
            if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The shared storage list is added only once; later storage permissions go into
                // that same list object, which is already in permissionGroups.
                if (!mergeStorage) {
                    permissionGroups.add(storagePermissions);
                    remainingGroupCount++;
                    mergeStorage = true;
                }
                storagePermissions.add(permission);
                continue;
            }
            List<String> group = new ArrayList<>();
            group.add(permission);
            permissionGroups.add(group);
            remainingGroupCount++;
        }
    }

    /**
     * Builds the fragment and packs its settings into arguments. Integer.MIN_VALUE as
     * requestCodeFlag means pick a random code in 0..254 that no pending callback uses; any other
     * value is used as given, even if it is already taken.
     */
    public static PermissionFragment newInstance(ArrayList<String> permissionGroup, boolean second, boolean skipSetting, int requestCodeFlag) {
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        int requestCode = requestCodeFlag;
        if (requestCodeFlag == Integer.MIN_VALUE) {
            do {
                requestCode = new Random().nextInt(0xFF);
            } while (permissionCallbacks.get(requestCode) != null);
        }
        bundle.putInt("request_code", requestCode);
        bundle.putStringArrayList("permission_group", permissionGroup);
        bundle.putBoolean("request_show_failed_tip", second);
        bundle.putBoolean("request_force", skipSetting);
        permissionFragment.setArguments(bundle);
        return permissionFragment;
    }

    /**
     * Called from the delayed runnable for a later group; the raw list is cast to List<String>
     * before display.
     */
    private void explainPermissionGroup(List permissionGroup) {
        showExplain(((List<String>) permissionGroup).toArray(new String[0]));
    }

    /**
     * Same display as explainPermissionGroup, used for the first group of a round.
     */
    private void explainPermissionGroupOnRequest(List permissionGroup) {
        showExplain(((List<String>) permissionGroup).toArray(new String[0]));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> permissionGroup = getArguments().getStringArrayList("permission_group");
        boolean hasInstallPermission = (!permissionGroup.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) || PermissionUtils.canInstallPackages(getActivity()));
        // If install permission is listed and not yet allowed, the unknown-sources settings page
        // for this package is opened and the runtime request waits for onActivityResult; otherwise
        // the runtime request starts at once.
        if (!hasInstallPermission) {
            if (permissionGroup.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) && !PermissionUtils.canInstallPackages(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getActivity().getPackageName()));//注意这里需要加包名
                startActivityForResult(intent, requestCode());
            }
        } else {
            requestPermission2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.logTaskMessage(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        // Only the first result carrying this fragment's request code is acted on; later ones are
        // ignored because isResultHandled is never reset.
        if (isResultHandled || requestCode != requestCode()) {
            return;
        }
        isResultHandled = true;

        //从设置页返回后延迟重新发起权限申请
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermission2();
            }
        }, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttachedToActivity = true;
        // Runs a request that was queued while detached, then clears it so it runs only once.
        if (pendingAfter != null) {
            pendingAfter.execute();
            pendingAfter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttachedToActivity = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Appends this group's permissions and results to those of earlier groups so the final
        // callback sees every group; e.g. 1 stored plus 2 new gives arrays of length 3 in matching
        // order.
        String[] oldPermissions = requestedPermissions;
        requestedPermissions = new String[oldPermissions.length + permissions.length];
        System.arraycopy(oldPermissions, 0, requestedPermissions, 0, oldPermissions.length);
        System.arraycopy(permissions, 0, requestedPermissions, oldPermissions.length, permissions.length);
        int[] oldGrantResults = this.grantResults;
        this.grantResults = new int[oldGrantResults.length + grantResults.length];
        System.arraycopy(oldGrantResults, 0, this.grantResults, 0, oldGrantResults.length);
        System.arraycopy(grantResults, 0, this.grantResults, oldGrantResults.length, grantResults.length);

        // Cancels the delayed explanation if the result came back before it showed, and closes the
        // popup if it is open.
        handler.removeCallbacks(pendingRequestRunnable);
        if (explainPop != null && explainPop.isShowing()) {
            explainPop.dismiss();
        }
        remainingGroupCount--;
        if (remainingGroupCount > 0) {
            if (PermissionUtils.isOverMarshmallow()) {
                // Index of the next group: with 3 groups and remainingGroupCount now 2, size -
                // remaining = 1, the second group. Its explanation is queued to show 150 ms later
                // while the system request runs.
                List<String> permissionGroup =
                        permissionGroups.get(permissionGroups.size() - remainingGroupCount);
                pendingRequestRunnable = () -> explainPermissionGroup(permissionGroup);
                handler.postDelayed(pendingRequestRunnable, 200 - 50);
                requestPermissions(permissionGroup.toArray(new String[0]), requestCode());
            }
            // Returns before the callback; the next onRequestPermissionsResult continues the
            // round.
            return;
        }

        OnPermission callBack = permissionCallbacks.get(requestCode);
        Log.logTaskMessage(TAG, "onRequestPermissionsResult requestCode = " + requestCode + " permissions = " + this.requestedPermissions + " grantResults = " + this.grantResults);
        if (callBack == null) {
            return;
        }

        // Install and overlay permissions are granted through settings rather than runtime
        // dialogs, so their reported results are replaced by live checks of the actual state.
        for (int i = 0; i < this.requestedPermissions.length; i++) {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(this.requestedPermissions[i])) {
                //已授权
                if (PermissionUtils.canInstallPackages(getActivity())) {
                    this.grantResults[i] = PackageManager.PERMISSION_GRANTED;
                } else {
                    this.grantResults[i] = PackageManager.PERMISSION_DENIED;
                }
            }
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(this.requestedPermissions[i])) {
                //已授权
                if (PermissionUtils.canDrawOverlays(getActivity())) {
                    this.grantResults[i] = PackageManager.PERMISSION_GRANTED;
                } else {
                    this.grantResults[i] = PackageManager.PERMISSION_DENIED;
                }
            }
        }
        List<String> succeedPermissions =
                PermissionUtils.getSucceedPermissions(this.requestedPermissions, this.grantResults);
        // Counts as all granted only when every requested permission is in the success list; a
        // partial grant is reported with false before failures are handled.
        if (succeedPermissions.size() == this.requestedPermissions.length) {
            callBack.onGranted(succeedPermissions, true);
            Log.logTaskMessage(TAG, "onRequestPermissionsResult succeedPermissions = " + succeedPermissions);
        } else {
            if (!succeedPermissions.isEmpty()) {
                callBack.onGranted(succeedPermissions, false);
            }
            List<String> failedPermissions =
                    PermissionUtils.getFailPermissions(getActivity(), this.requestedPermissions, this.grantResults);
            // With the failed-tip flag set, a dialog is shown instead of calling onDenied, and
            // request_force is passed along to it; nothing is shown if the title for the failures
            // is empty.
            if (requestShowFailedTip()) {
                String failedTitle = Permission.getFailedTitle(failedPermissions);
                boolean isSkip2SettingPage =
                        getArguments().getBoolean("request_force", false);
                if (!TextUtils.isEmpty(failedTitle)) {
                    //仅请求单个权限时记录该权限
                    PermissionSettingPage.singlePermission = null;
                    if (this.requestedPermissions.length == 1) {
                        PermissionSettingPage.singlePermission = this.requestedPermissions[0];
                    }
                    Util.showPermissionDialog(failedTitle, failedPermissions, isSkip2SettingPage);
                }
            } else {
                callBack.onDenied(failedPermissions);
            }
            Log.logTaskMessage(TAG, "onRequestPermissionsResult succeedPermissions = " + succeedPermissions + " failPermissions = " + failedPermissions);
        }
        Log.logTaskMessage(TAG, "onRequestPermissionsResult remove fragment");
        // Ends the round: frees the request code in the shared map and removes the fragment from
        // the activity.
        permissionCallbacks.remove(requestCode);
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    private boolean requestShowFailedTip() {
        return getArguments().getBoolean("request_show_failed_tip");
    }

    public void prepareRequest(Activity activity, OnPermission onPermission) {
        Log.logTaskMessage(TAG, "prepareRequest activity = " + activity + " add fragment");
        // Registers and adds the fragment only if the code is free; if another callback already
        // holds it, nothing happens. The fragment is tagged with the activity class name, and
        // commitAllowingStateLoss lets the add go through even after state is saved.
        if (permissionCallbacks.get(requestCode()) == null) {
            permissionCallbacks.put(requestCode(), onPermission);
            activity.getFragmentManager().beginTransaction().add(
                    this, activity.getClass().getName()).commitAllowingStateLoss();
        }
    }

    public void requestPermission2() {
        Log.logTaskMessage(TAG, "requestPermission()  mIsAttachToActivity = " + isAttachedToActivity);
        // Before attachment the request is stored and replayed by onAttach.
        if (!isAttachedToActivity) {
            pendingAfter = new After() {
                @Override
                public void execute() {
                    requestPermission2();
                }
            };
            return;
        }
        // Runs only when PermissionUtils.isOverMarshmallow() is true; each call regroups from the
        // arguments and requests group 0, since remainingGroupCount then equals the list size.
        if (PermissionUtils.isOverMarshmallow()) {
            groupPermissions(getArguments().getStringArrayList("permission_group"));
            List<String> permissionGroup =
                    permissionGroups.get(permissionGroups.size() - remainingGroupCount);
            pendingRequestRunnable = () -> explainPermissionGroupOnRequest(permissionGroup);
            handler.postDelayed(pendingRequestRunnable, 200 - 50);
            requestPermissions(permissionGroup.toArray(new String[0]), requestCode());
        }
    }

    public void showExplain(String[] permissions) {
        // Skips when the fragment has no live activity, since the popup is built on it.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // One popup is reused; an open one is dismissed before its text changes, then shown again.
        if (explainPop == null) {
            explainPop = new PermissionExplainPop(getActivity());
        } else {
            if (explainPop.isShowing()) {
                explainPop.dismiss();
            }
        }
        explainPop.updateExplainText(permissions);
        if (!explainPop.isShowing()) {
            explainPop.show();
        }
    }

    /**
     * Reads the code chosen in newInstance; the same value keys permissionCallbacks and tags both
     * the system requests and the settings page result.
     */
    private int requestCode() {
        return getArguments().getInt("request_code");
    }
}
