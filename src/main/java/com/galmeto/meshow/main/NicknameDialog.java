/*
 * A plain Dialog whose whole content is one ProgressBar made in the constructor. hideLoading only
 * hides that spinner and close only dismisses the dialog, so the two calls are independent of each
 * other.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The dialog where a new user sets a nickname; it shows a spinner while the name is being saved.
 * PlateRoomFragment hides the spinner when the answer (10005002) comes and closes the dialog when
 * the name was saved.
 */
public class NicknameDialog extends Dialog {

    private final ProgressBar loading;

    public NicknameDialog(Context context) {
        super(context);
        loading = new ProgressBar(context);
        setContentView(loading);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void close() {
        dismiss();
    }
}
