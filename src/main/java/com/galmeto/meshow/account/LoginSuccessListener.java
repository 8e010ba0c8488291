/*
 * Only calls finish on the login activity; no screen is started and no result is set here.
 */
package com.galmeto.meshow.account;

/**
 * Run when the after-login dialog of the login screen closes (login not started from a room):
 * the login screen is done.
 */
class LoginSuccessListener implements Runnable {

    private final KKUserLogin activity;

    LoginSuccessListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
