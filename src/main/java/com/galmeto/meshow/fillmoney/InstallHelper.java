/*
 * Starts the system package installer for an APK path through a view intent with the
 * package-archive MIME type.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Installs the Alipay plugin APK through the system installer.
 */
class InstallHelper {

    final Context context;

    InstallHelper(Context context) {
        this.context = context;
    }

    void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
