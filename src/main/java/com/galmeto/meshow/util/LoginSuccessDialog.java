/*
 * Builds a new AlertDialog on every show from the stored context and room id. The positive button
 * calls Util.enterRoom with that id, the negative button only closes, and the dismiss listener
 * runs the callback afterwards.
 */
package com.galmeto.meshow.util;

import android.app.AlertDialog;
import android.content.Context;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

/**
 * Shown after a login whose user has a room of his own: tells that the login succeeded and offers
 * to go into that room. The callback runs when the dialog closes, whichever button closed it.
 */
public class LoginSuccessDialog {

    private final Context context;
    private final long roomId;
    /**
     * Read when the dialog is dismissed, not when it is built, so setCallback may be called even
     * after show; null means nothing runs.
     */
    private Runnable callback;

    /** The room opens by its id; the caller has already checked that its type is a real one. */
    public LoginSuccessDialog(Context context, long roomId, int roomType) {
        this.context = context;
        this.roomId = roomId;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.kk_login_success)
                .setPositiveButton(R.string.kk_login_success_enter_room,
                        (dialog, which) -> Util.enterRoom(context, roomId, false, false, null, false))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    // Dismiss also fires on back-press or a touch outside, so the callback runs
                    // however the dialog ends, and after any button action.
                    if (callback != null) {
                        callback.run();
                    }
                })
                .show();
    }
}
