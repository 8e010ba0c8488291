/*
 * Handles clicks in AudioProgramAdapter's banner. A list URL sends a request carrying the list id;
 * any other URL opens a web view with share extras and a channel-specific enterFrom. After either
 * path, an activity event is recorded with the banner's activityId and URL.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;

import kotlin.Unit;

class ProgramBannerClickListener implements View.OnClickListener {
    AudioProgramAdapter adapter;

    ProgramBannerClickListener(AudioProgramAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The banner pager's own tag is its indicator, not an ActivityInfo, so clicks on the pager
        // itself are ignored.
        if (v.getTag() != null && v.getTag() instanceof ActivityInfo) {
            ActivityInfo activityInfo = (ActivityInfo) v.getTag();
            if (activityInfo.activityURL.startsWith("www.a.example/list/")) {
                // Drops the 19-character prefix. Example: a remainder of "42/" has every "/"
                // removed, giving "42" and a listId of 42.
                String id = activityInfo.activityURL.substring(19);
                if (id.endsWith("/")) {
                    id = id.replace("/", "");
                }
                int listId = Integer.parseInt(id);
                HttpMessageDump.getInstance().sendImmediate(-65454, new Integer[]{listId});
            } else {
                new WebViewBuilder().setContext(adapter.context).setUrl(activityInfo.activityURL)
                        .setTitle(ResourceUtil.getStringById(2131820650))
                        .setEnterFrom(EnterFromManager.FromItem.Home_Banner_H5.setCallback(s -> replaceChannelPlaceholder(s)).getValue())
                        .setIntentExtras(new ProgramActivityIntentCallback(this, activityInfo)).open();
                CommonSetting.getInstance().setRechargePage("221");
            }

            int position = -1;
            // The keyed tag holds the activityId set in bindAdItem; without it, -1 is sent.
            if (v.getTag(2131827546) != null && !v.getTag(2131827546).equals(" ")) {
                position = (int) v.getTag(2131827546);
            }
            // The key is "71" followed by the channel, e.g. channel -1 gives "7100" and channel 12
            // gives "7112".
            MeshowUtilActionEvent.insertActivityRemark(adapter.context, "71" + (adapter.channel == -1 ? "00" : adapter.channel),
                    "92", position, activityInfo.activityURL);
        }
    }

    private String replaceChannelPlaceholder(String url) {
        // Replaces every "$channel" with the adapter's channel, e.g. channel 5 turns "$channel"
        // into "5".
        return url.replace("$channel", adapter.channel + "");
    }

    /**
     * Copies the activity's share title, content, image and URL into the intent, plus a
     * channel-based enterFrom built with "banner". The method returns null in place of a Unit
     * value.
     */
    Unit putShareExtras(ActivityInfo activityInfo, Intent intent) {
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", activityInfo.activityTITLE);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", activityInfo.shareContent);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", activityInfo.shareImage);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", activityInfo.shareUrl);
        intent.putExtra("inActivityFrom", 0);
        intent.putExtra("enterFrom", Util.buildChannelEnterFrom("" + adapter.channel, "banner"));
        return null;
    }
}
