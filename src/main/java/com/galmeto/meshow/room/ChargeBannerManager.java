/*
 * Keeps one process-wide charge banner in a static field and refreshes it from the server on login
 * and logout. The first reply is stored whole. Later replies are copied field by field into the
 * existing object, and their inverted show flag is sent through sendBannerState. Readers get null
 * before the first reply or after clearBanner.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.sns.httpparser.ChargeBannerParser;
import com.galmeto.meshow.room.sns.req.GetChargeBannerReq;
import com.galmeto.meshow.room.struct.ChargeBanner;

/**
 * 充值活动
 */
public class ChargeBannerManager {

    private static ChargeBanner banner;


    public static void clearBanner(){
        banner = null;
    }

    public static void onLogin() {
        Log.logTaskMessage("ChargeBanner", "onLogin");
        ChargeBannerManager.requestBanner();
    }

    public static void onLoginOut() {
        Log.logTaskMessage("ChargeBanner", "onLoginOut");
        ChargeBannerManager.requestBanner();
    }

    /**
     * 获取Banner展开的活动信息
     * @return 展开的活动信息，无则为空
     */
    public static ActivityInfo getVisibleActivityInfo() {
        // Returns the activity only while show is false; a null banner or show true yields null.
        if (banner != null && !banner.show) {
            return banner.activity;
        } else {
            return null;
        }
    }

    public static ActivityInfo getActivityInfo() {
        return banner != null ? banner.activity : null;
    }

    public static void sendBannerState(boolean state) {
        HttpMessageDump.getInstance().sendImmediate(-110, new Boolean[]{state});
    }

    /**
     * 刷新充值活动信息
     */
    public static void requestBanner() {
        HttpTaskManager.getInstance().enqueueTask(new GetChargeBannerReq((ChargeBannerParser parser) -> {
            ChargeBanner newBanner = parser.getChargeBanner();
            // A reply with no banner leaves the current one untouched.
            if (newBanner == null) {
                return;
            }
            // The first banner is stored without sending state; only updates to an existing banner
            // call sendBannerState.
            if (banner == null) {
                banner = newBanner;
            } else {
                banner.show = newBanner.show;
                boolean newShow = banner.show;
                banner.activity = newBanner.activity;
                banner.roomBanner = newBanner.roomBanner;

                // Example: a reply with show true sends false.
                sendBannerState(!newShow);

            }
        }));
    }

}
