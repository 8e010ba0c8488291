/*
 * Reads the static InstallApkReceiver.apkPath afresh on each run, once for the existence check and
 * once for the install call. When no file is there, run returns without any message.
 */
package com.galmeto.meshow.main;

import android.content.Context;

import com.galmeto.kkcommon.util.Util;

import java.io.File;

/**
 * Run by InstallApkReceiver on its background thread: hands the downloaded package at
 * InstallApkReceiver.apkPath to the system installer, if the download is there.
 */
class ApkInstallTask implements Runnable {

    private final Context context;

    ApkInstallTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (new File(InstallApkReceiver.apkPath).exists()) {
            Util.requestAndInstallApk(InstallApkReceiver.apkPath);
        }
    }
}
