/*
 * Turns the system's close-system-dialogs broadcast into Home-key and recent-apps callbacks. One
 * shared instance is created lazily; init stores the context and builds the filter, and it must
 * run before register, which would otherwise fail on a null context. register and unregister use
 * the registered flag, so repeated calls do nothing. For each recognised reason the receiver first
 * sends a fixed code through HttpMessageDump, then calls the listener if one is set.
 */
package com.galmeto.kkcommon.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;

public class HomeListener {

    /**
     * Built on the first getInstance call; every later call returns this same object.
     */
    private static HomeListener instance;
    private Context context;
    private IntentFilter intentFilter;
    private OnHomePressedListener homePressedListener;
    private InnerRecevier innerReceiver;

    /**
     * Set only after registerReceiver succeeds and cleared on unregister, so a second register or
     * unregister call does nothing.
     */
    boolean registered=false;

    /**
     * 创建监听对象
     */
    public static HomeListener getInstance() {
        if (instance == null) {
            instance = new HomeListener();
        }
        return instance;
    }

    /**
     * 初始化广播
     */
    public void init(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 注册广播接收者
     */
    public void register() {
        if(registered)
            return;
        // The receiver object is reused, so unregister followed by register attaches the same
        // instance again.
        if (innerReceiver == null) {
            innerReceiver = new InnerRecevier();
        }
        context.registerReceiver(innerReceiver, intentFilter);
        registered=true;
    }

    /**
     * 移除监听
     */
    public void unregister() {
        // If unregister comes before register, both checks fail and nothing is called.
        if (innerReceiver != null && registered) {
            // 注销广播
            context.unregisterReceiver(innerReceiver);
            registered=false;
        }
    }

    class InnerRecevier extends BroadcastReceiver{
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter lets through only this action, so this check only guards against other
            // intents reaching the receiver.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast without a reason extra is ignored.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // The dump code is sent even when no listener is set.
                        HttpMessageDump.getInstance().sendImmediate(-65485);
                        if (homePressedListener != null) {
                            homePressedListener.onHomeKeyPressed();
                        }
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        HttpMessageDump.getInstance().sendImmediate(-65484);
                        if (homePressedListener != null) {
                            homePressedListener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听接口
     */
    public interface OnHomePressedListener {
        // Home键被按
        public void onHomeKeyPressed();

        // Recent键被按
        public void onRecentAppsPressed();
    }

}
