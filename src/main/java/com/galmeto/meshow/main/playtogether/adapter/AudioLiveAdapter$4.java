package com.galmeto.meshow.main.playtogether.adapter;

import android.view.View;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.R;

/**
 * Click handler for banner pages. It reads the ActivityInfo and activity id that bindAdItem stored
 * as tags.
 */
class AudioLiveAdapter$4 implements View.OnClickListener {
    AudioLiveAdapter adapter;

    private String replaceChannel(String s) {
        // Fills the "$channel" placeholder with the adapter's channel id.
        return s.replace("$channel", adapter.channelId + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof ActivityInfo) {
            ActivityInfo activityInfo = (ActivityInfo) v.getTag();
            // Links with this prefix open a topic list in the app instead of a web page.
            if (activityInfo.activityURL.startsWith("media.example/list/")) {
                // 19 is the length of the "media.example/list/" prefix, so what remains is the
                // topic id.
                String topicId = activityInfo.activityURL.substring(19);
                if (topicId.endsWith("/"))
                    topicId = topicId.replace("/", "");
                int topic = Integer.parseInt(topicId);
                HttpMessageDump.getInstance().sendImmediate(-65454, topic);
            } else {
                new WebViewBuilder()
                        .setContext(adapter.context)
                        .setUrl(activityInfo.activityURL)
                        .setTitle(ResourceUtil.getStringById(R.string.chatroom_activity_url))
                        .setEnterFrom(EnterFromManager.FromItem.Home_Banner_H5.setCallback(this::replaceChannel).getValue())
                        .setIntentExtras(new LiveActivityIntentCallback(activityInfo))
                        .start();
                CommonSetting.getInstance().setRechargePage("221");
            }

            // Stays -1 when the view carries no activity id.
            int actId = -1;
            if(v.getTag(R.id.activity_id) != null && !v.getTag(R.id.activity_id).equals(" ")){
                actId = (Integer) v.getTag(R.id.activity_id);
            }
            // The channel part of the code falls back to "00" when channelId is -1.
            MeshowUtilActionEvent.insertActivityRemark(adapter.context, "71" + (adapter.channelId == -1 ? "00" : adapter.channelId), "92", actId, activityInfo.activityURL);
        }
    }
}
