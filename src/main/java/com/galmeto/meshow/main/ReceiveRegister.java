/*
 * Keeps one process-wide PhoneReceiver registered for connectivity-change broadcasts. Its state is
 * static, so repeated register calls from any Activity do nothing until unregister clears it.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galmeto.kkcommon.receiver.PhoneReceiver;

/**
 * 注册全局广播
 *
 */
public class ReceiveRegister {

    private static PhoneReceiver phoneReceiver;
    private static boolean isRegister;

    public static void register(Activity activity) {
        registerReceiver2(activity);
    }

    public static void unregister(Activity activity) {
        unregisterReceiver2(activity);
    }

    private static void registerReceiver2(Activity activity) {
        if (phoneReceiver == null) {
            IntentFilter phoneFilter = new IntentFilter();
            phoneFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            phoneReceiver = new PhoneReceiver();
            // Registered on the application context, so the registration outlives the passed
            // Activity and can be undone through a different one.
            activity.getApplicationContext().registerReceiver(phoneReceiver, phoneFilter);
            isRegister = true;
        }
    }

    private static void unregisterReceiver2(Activity activity) {
        if (phoneReceiver != null) {
            // The receiver is cleared only after it is unregistered, so the next register call
            // creates a fresh one.
            if (isRegister) {
                activity.getApplicationContext().unregisterReceiver(phoneReceiver);
                isRegister = false;
                phoneReceiver = null;
            }
        }
    }

}
