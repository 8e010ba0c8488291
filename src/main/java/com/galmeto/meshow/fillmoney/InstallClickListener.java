/*
 * When the user agrees, dismisses the prompt, closes the activity's progress indicator and hands
 * the stored APK path to InstallHelper, which starts the system installer.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Installs the local Alipay plugin APK when the user agrees.
 */
class InstallClickListener implements DialogInterface.OnClickListener {

    private final InstallHelper install;
    private final String apkName;
    private final AlipayActivity activity;

    InstallClickListener(InstallHelper install, String apkName, AlipayActivity activity) {
        this.install = install;
        this.apkName = apkName;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closed before the installer opens, so the progress indicator does not stay over the
        // screen.
        activity.closeProgress();
        install.install(apkName);
    }
}
