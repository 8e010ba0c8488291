/*
 * Serves two screens through two constructors, and only one of the two activity fields is ever
 * set. Which one is set decides the path in onClick: the phone path checks the inputs, hides the
 * keyboard, builds an HttpTask through TaskFactory and queues it.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;

/**
 * The login button of the account login screen, and of the phone login screen: there a saved
 * password still shown as placeholder logs in with the saved one, otherwise the typed phone and
 * password are sent (login type -4).
 */
class LoginClickListener implements View.OnClickListener {

    /**
     * Must equal the text UsernameDropDownAdapter writes for an account with a saved password,
     * since that match is how a saved login is recognized.
     */
    private static final String PASSWORD_PLACEHOLDER = "************";

    private KKUserLogin userLogin;
    private MobileLoginActivity mobileLogin;

    LoginClickListener(KKUserLogin activity) {
        userLogin = activity;
    }

    LoginClickListener(MobileLoginActivity activity) {
        mobileLogin = activity;
    }

    @Override
    public void onClick(View v) {
        if (userLogin != null) {
            userLogin.onKKLoginClick();
            return;
        }
        MobileLoginActivity a = mobileLogin;
        String account = a.mAccountEdit.getText().toString().trim();
        String password = a.mPwdEdit.getText().toString();
        // The phone is trimmed but the password is not. Example: a 5-character password shows the
        // length toast, and a 6-character one passes.
        if (account.length() == 0 || password.length() < 6) {
            AppUtil.showToast(a, a.getString(R.string.pwd_length_tip, 6));
            return;
        }
        AppUtil.hideSoftInput(a, a.mPwdEdit);
        HttpTask task;
        // A saved login is used only when a saved value exists and the field still holds exactly
        // the placeholder; any edit falls through to a normal login.
        if (a.mUpNp != null && a.mUpNp.length() > 0 && PASSWORD_PLACEHOLDER.equals(password)) {
            task = TaskFactory.getInstance().createSavedLoginTask(a.mUpNp);
        } else {
            task = TaskFactory.getInstance().createLoginTask(-4, account, password);
        }
        // A null task leaves no progress shown and nothing queued.
        if (task != null) {
            a.showLoginProgress();
            a.mTaskManager.addTask(task);
        }
    }
}
