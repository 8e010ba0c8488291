/*
 * Compares the local APK's package info with the installed package of the same name, and posts the
 * install to the UI thread only when the local one is newer or the package is absent.
 */
package com.galmeto.meshow.fillmoney;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galmeto.meshow.AppConfig;

/**
 * Offers the local Alipay plugin APK to the installer when it is newer than the installed plugin.
 */
class ApkInstallThread extends Thread {

    private final AlipayActivity activity;
    private final InstallHelper install;
    private final PackageInfo apkInfo;

    ApkInstallThread(AlipayActivity activity, InstallHelper install, PackageInfo apkInfo) {
        this.activity = activity;
        this.install = install;
        this.apkInfo = apkInfo;
    }

    @Override
    public void run() {
        // Without parsed APK info there is nothing to compare or offer.
        if (apkInfo == null) {
            return;
        }
        try {
            PackageInfo installed = activity.getPackageManager().getPackageInfo(apkInfo.packageName, 0);
            // Example: installed versionCode 5 and local 6 offers the install; 6 and 6 returns, so
            // an equal version is not offered again.
            if (installed.versionCode >= apkInfo.versionCode) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the local APK is offered
        }
        activity.runOnUiThread(() -> install.install(AppConfig.alipayApkPath));
    }
}
