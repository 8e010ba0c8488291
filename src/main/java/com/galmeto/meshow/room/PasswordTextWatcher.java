/*
 * Dialog button handler that always closes the dialog and opens the recharge flow only when the
 * network works and the balance falls short.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppUtil;

/**
 * The second button of the not-enough-money dialog: recharge when the balance is short, otherwise cancel.
 */
class PasswordTextWatcher implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    PasswordTextWatcher(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // For example, with mNeedPayMoney at 100 and a balance of 40 it recharges, while a price
        // of zero never does.
        if (AppUtil.isNetworkOk(room) && room.mNeedPayMoney > 0
                && UserManager.getInstance().getBalance() < room.mNeedPayMoney) {
            room.goToFillMoney();
        }
    }
}
