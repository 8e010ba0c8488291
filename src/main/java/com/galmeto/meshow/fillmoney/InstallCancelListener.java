/*
 * Dismisses the install prompt without calling the held InstallHelper, so no installer is started.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Declines the Alipay plugin install.
 */
class InstallCancelListener implements DialogInterface.OnClickListener {

    private final InstallHelper install;

    InstallCancelListener(InstallHelper install) {
        this.install = install;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
