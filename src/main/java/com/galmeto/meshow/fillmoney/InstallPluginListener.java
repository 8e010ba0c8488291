/*
 * Dismisses the prompt and asks the UnionPay assist library to install its payment plugin, with
 * the UnionPay screen as the context.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;
import com.unionpay.UPPayAssistEx;

/**
 * Installs the UnionPay plugin when the user agrees.
 */
class InstallPluginListener implements DialogInterface.OnClickListener {

    private final PaymentUnionPay activity;

    InstallPluginListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UPPayAssistEx.installUPPayPlugin(activity);
    }
}
