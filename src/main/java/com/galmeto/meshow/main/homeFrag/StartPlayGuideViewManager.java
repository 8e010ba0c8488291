/*
 * Shows the start-play guide popup through a RoomPoper, placed at the top right.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Context;
import android.view.Gravity;

import com.galmeto.kkcommon.pop.RoomPoper;

public class StartPlayGuideViewManager {

    private CloseListener closeListener;
    private Context context;
    private StartPlayGuidePop guidePop;
    private RoomPoper poper;

    public StartPlayGuideViewManager(Context context, RoomPoper poper, CloseListener closeListener) {
        this.context = context;
        this.closeListener = closeListener;
        this.poper = poper;
    }

    public void show() {
        // Does nothing unless context, poper and listener are all set.
        if (context == null || poper == null || closeListener == null) {
            return;
        }
        // Any popup already showing is dismissed first.
        if (poper.isShowing()) {
            poper.dismissPopup();
        }
        // The popup is built once and reused on later calls.
        if (guidePop == null) {
            guidePop = new StartPlayGuidePop(context, closeListener);
        }
        poper.attachPopable(guidePop);
        poper.showWithGravity(Gravity.TOP | Gravity.RIGHT);
    }

    public interface CloseListener {
        void onClose();
    }
}
