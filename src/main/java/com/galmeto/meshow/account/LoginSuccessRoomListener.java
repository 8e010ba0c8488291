/*
 * Builds an implicit intent whose action is the string the login activity received as "backClass",
 * so whichever screen declares that action receives it.
 */
package com.galmeto.meshow.account;

import android.content.Intent;

/**
 * Run when the after-login dialog closes for a login started from a room: the room screen named
 * by the "backClass" action comes back to the front with the login result.
 */
class LoginSuccessRoomListener implements Runnable {

    private final KKUserLogin activity;

    LoginSuccessRoomListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // Reorder-to-front brings an existing instance forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(activity.getIntent().getStringExtra("backClass"));
        intent.putExtra("isLogin", true);
        // The room id goes back alongside the login flag, and then finish removes the login
        // screen.
        intent.putExtra("roomId", activity.miRoomId);
        activity.startActivity(intent);
        activity.finish();
    }
}
