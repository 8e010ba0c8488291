/*
 * Runs when the user confirms a deletion. It removes the name at position from the shared list and
 * deletes its row through dbHelper. It clears the inputs and upnp if they showed that name, closes
 * popView, and hides the dropdown button once no names remain.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * Confirms deleting a saved account from the login screen's list: the account leaves the store
 * and the list, and the inputs are cleared when they showed it.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final KKUserLogin activity;
    private final ArrayList names;
    private final int position;
    private final AlertDialogBuilder builder;

    DialogConfirmListener(KKUserLogin activity, ArrayList names, int position, AlertDialogBuilder builder) {
        this.activity = activity;
        this.names = names;
        this.position = position;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list may have shrunk since the dialog was built, so a stale position is ignored
        // instead of throwing.
        if (position < 0 || position >= names.size()) {
            return;
        }
        String name = (String) names.remove(position);
        activity.dbHelper.deleteAccount(name);
        if (name.equals(activity.mAccountEdit.getText().toString())) {
            activity.mAccountEdit.setText("");
            activity.mPwdEdit.setText("");
            activity.upnp = "";
        }
        if (activity.popView != null) {
            activity.popView.dismiss();
        }
        if (names.isEmpty()) {
            activity.dropdownBtn.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
