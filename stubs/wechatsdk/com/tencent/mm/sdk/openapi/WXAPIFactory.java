// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes the line to WeChat. WeChat isn't here: where its package is installed it reads as
 * installed, at the API level of a current WeChat (which pays and shares to the circle), elsewhere
 * as not installed; nothing can be sent (so no sign-in, share or payment takes place) and no
 * intent carries an answer from it.
 */
public class WXAPIFactory {

    /** The API level that a current WeChat reports. */
    private static final int CURRENT_API = 0x27000D00;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        boolean installed = false;
        try {
            installed = context != null && context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        final boolean wx = installed;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false here; the SDK's registerApp registers the app id with an installed
                // WeChat.
                return false;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Always false here; the SDK reads WeChat's answer from the intent and passes it
                // to the handler.
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Always false, and nothing is sent; the SDK hands the request to WeChat.
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wx;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wx;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wx ? CURRENT_API : 0;
            }
        };
    }
}
