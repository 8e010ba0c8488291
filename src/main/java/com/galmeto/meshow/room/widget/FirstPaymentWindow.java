/*
 * Builds the first-recharge dialog on the first show() and reuses it after that. Its recharge
 * button starts payment for roomId and then closes the dialog. Its close button only closes it.
 */
package com.galmeto.meshow.room.widget;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

/**
 * The first-recharge offer of the signed-in user: its button opens payment, for the room
 * roomId (-1: none).
 */
public class FirstPaymentWindow {
    private final Context context;
    private final long roomId;
    private Dialog dialog;

    public FirstPaymentWindow(Context context, long roomId, long userId) {
        this.context = context;
        this.roomId = roomId;
    }

    public void show() {
        // The layout and both click listeners are set up once, so every later show() reopens the
        // same dialog instance.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.room_h5_dialog);
            dialog.setContentView(R.layout.kk_first_payment_window);
            dialog.findViewById(R.id.first_payment_recharge).setOnClickListener(v -> {
                // roomId is passed on exactly as given, so a value of -1 reaches payment as "no
                // room".
                Util.startPaymentForRoom(context, roomId);
                dialog.dismiss();
            });
            dialog.findViewById(R.id.first_payment_close).setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    /** Told when the window closes. */
    public interface onWindowDismissListener {
        void onDismiss();
    }
}
