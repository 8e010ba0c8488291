/*
 * Builds the text, URL, title or subtitle for a share. getShareContent chooses a builder from
 * shareScene, and each builder branches on shareType. The types 12, 16 and 18 branches, and 4/10
 * in the text builder, write the static shareUrl. Type 8, type 22 and the default room-URL branch
 * read it back. A title or subtitle call can therefore set the link that a later text or URL call
 * returns. Links are built by appending ids and the current user from CommonSetting to
 * MeshowServerConfig endpoints.
 */
package com.galmeto.kkcommon.struct;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.MeshowAppConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.Serializable;
import java.util.Locale;

/**
 * Share data plus static builders. The static shareUrl and baseShareText are shared by all
 * instances; shareUrl is rewritten as a side effect of building, so the order of calls matters.
 */
public class Share implements Serializable {

    public String userName;
    public int shareScene;
    public boolean isLive;
    public int shareType;
    public String roomName;
    public String subTitle;
    public long actorId;
    public int shareChannel;

    public long roomId;
    /**
     * Appended to room links as refRoomId only when it is greater than 0.
     */
    public long refRoomId = 0;

    public long userId;

    public long dynamicId;
    public String dynamicText;

    public String picUrl;
    public String description;

    public String videoId;
    public String directUrl;

    //直播用的
    public long liveId;

    public String coverUrl;

    public String bannerUrl;
    public String shareTipTitle;

    public String prefixText; //分享链接前面的文字
    public String extraText; //分享链接后面的文字
    public String linkText;

    public boolean isAudio;

    /**
     * Sent as the w and h query parameters of video and dance links.
     */
    public int width;
    public int height;

    /**
     * Returned unchanged for title types 8 and 22 and subtitle type 8, and used as the start of
     * the type 8 share text.
     */
    public static String baseShareText;
    /**
     * Written by the builders for types 12, 16, 18 and 4/10. Read back for type 8, for the
     * inviteCode of type 22 and for the default room link.
     */
    public static String shareUrl;

    /**
     * 返回邀请链接
     */
    public static String buildInviteUrl() {
        // The user id is appended directly after the endpoint, with no separator added here.
        return MeshowServerConfig.ANSWER_SHARE_INVITE.getUrl() + CommonSetting.getInstance().getUserId();
    }

    /**
     * 分享出去的链接， 回到要点击进入房间的
     */
    public static String buildRoomShareUrl(Share share) {
        // A null share yields an empty string here, while getShareContent returns null for a null
        // share.
        if (share == null) {
            return "";
        }
        int shareType = share.shareType;
        // Type 4 builds the room link. Visitors get no sharerId; for example, roomId 123 gives the
        // endpoint + "123?enterFrom=…&cid=811", with "&sharerId=<current user id>" added when the
        // user is signed in.
        if (shareType == 4) {
            // This local variable hides the static field, so this branch never changes
            // Share.shareUrl.
            String shareUrl;
            if (CommonSetting.getInstance().isVisitor()) {
                shareUrl = MeshowServerConfig.KK_H5_SHARE_URL.getUrl() +
                        "" + share.roomId + "?enterFrom=" + Util.buildChannelEnterFrom(null, "share") + "&cid=811";
            } else {
                shareUrl = MeshowServerConfig.KK_H5_SHARE_URL.getUrl() +
                        "" + share.roomId + "?enterFrom=" + Util.buildChannelEnterFrom(null, "share") + "&cid=811&sharerId="
                        + CommonSetting.getInstance().getUserId();
            }
            if (share.refRoomId > 0) {
                shareUrl = shareUrl + "&refRoomId=" + share.refRoomId;
            }
            return shareUrl;
        } else if (shareType == 9 || shareType == 11) {
            // Types 9 and 11 pick the audio or plain dynamic endpoint by isAudio and append
            // dynamicId.
            if (share.isAudio) {
                return MeshowServerConfig.KK_AUDIO_DYNAMIC_SHARE_URL.getUrl() +
                        "" + share.dynamicId;
            } else {
                return MeshowServerConfig.KK_DYNAMIC_SHARE_URL.getUrl() +
                        "" + share.dynamicId;
            }
        } else if (shareType == 22) {
            // The stored shareUrl becomes the inviteCode, so it must be set before this call; Java
            // string concatenation writes a null as the text "null".
            return MeshowServerConfig.INVITE_URL.getUrl() + CommonSetting.getInstance().getUserId()
                    + "&inviteCode=" + Share.shareUrl;
        } else {
            Log.logNetwork("share","=====0419 Share shareUrl = "+Share.shareUrl);
            // Any other type reuses the stored link and falls back to the app share URL from
            // config when it is null or empty.
            if (TextUtils.isEmpty(Share.shareUrl)) {
                return AppConfig.getInstance().getConfig().getShareAppUrl();
            } else {
                return Share.shareUrl;
            }
        }
    }

    /**
     * 回播的分享链接
     */
    public static String buildVideoShareUrl(Share share) {
        String url;
        // Needs a non-null share, because there is no null check. The link carries videoId, roomId
        // as refRoomId, cid 816, the current user as sharerId, and width and height.
        url = MeshowServerConfig.KK_H5_SHARE_URL.getUrl() +
                "pl/?video=" + share.videoId + "&refRoomId=" + share.roomId + "&cid=816&sharerId=" + CommonSetting.getInstance().getUserId() + "&w=" + share.width + "&h=" + share.height;
        return url;
    }

    /**
     * 炫舞动感场分享链接
     */
    public static String buildDanceShareUrl(Share share) {
        // Same shape as the video link but with cid 821, plus type=dance and isSharerActor set to
        // true or false from CommonSetting.isActor().
        return MeshowServerConfig.KK_H5_SHARE_URL.getUrl() +
                "pl/?video=" + share.videoId + "&refRoomId=" + share.roomId + "&cid=821&sharerId=" + CommonSetting.getInstance().getUserId() + "&w=" + share.width + "&h=" + share.height + "&type=dance&isSharerActor=" + (CommonSetting.getInstance().isActor() ? "true" : "false");
    }

    private static String buildShareText(Context context, Share share, MeshowAppConfig config) {
        switch (share.shareType) {
            case 4:
            case 10: {
                // For type 10, buildRoomShareUrl falls into its default branch, and the result is
                // then replaced by the H5 room link on the next line.
                Share.shareUrl = Share.buildRoomShareUrl(share);
                if (share.shareType == 10) {
                    Share.shareUrl = Share.buildH5RoomUrl(share);
                }
                String s1;
                // The random subtitle is passed to String.format with no arguments, so it is
                // treated as a format string on its own. It is joined to the room text by a
                // full-width comma, and the link follows directly.
                s1 = context.getString(R.string.share_room_text, share.userName) + "，" + String.format(Locale.US, config.randomShareSubTitle());
                return s1 + Share.shareUrl;
            }
            case 9:
            case 11: {
                String s;
                if(share.isAudio){
                    // Audio shares lead with prefixText and the others with dynamicText, followed
                    // straight away by the dynamic link.
                    s=share.prefixText+Share.buildRoomShareUrl(share);
                }else{
                    s=share.dynamicText+Share.buildRoomShareUrl(share);
                }
                // The extra text and its resource prefix are added only when extraText is
                // non-empty.
                if (!TextUtils.isEmpty(share.extraText)) {
                    s += context.getString(R.string.share_extra_prefix) + share.extraText;
                }
                return s;
            }

            case 8:
                // Type 8 gives baseShareText plus any extraText, followed by the stored link.
                String text = Share.baseShareText;
                if (!TextUtils.isEmpty(share.extraText)) {
                    // Appends extraText to a local copy of baseShareText, for this call only.
                    text += share.extraText;
                }
                // With no stored link, the app share URL from config is used instead.
                if (TextUtils.isEmpty(Share.shareUrl)) {
                    return text + AppConfig.getInstance().getConfig().getShareAppUrl();
                } else {
                    return text + Share.shareUrl;
                }

            case 12:
                // Stores the video link in the static field, then returns the video text with
                // userName, a space and the link.
                Share.shareUrl = Share.buildVideoShareUrl(share);
                return context.getString(R.string.share_video_text, share.userName) + " " + Share.shareUrl;
            case 16://炫舞动感场分享
                // Stores the dance link, then returns prefixText, a space and the link.
                Share.shareUrl = Share.buildDanceShareUrl(share);
                return share.prefixText+" "+Share.shareUrl;

            default:
                // Types with no text branch here, such as 18 and 22, give null.
                return null;
        }
    }

    /**
     * 默认分享文案
     */
    private static String buildDefaultShareText(Context context, Share share, MeshowAppConfig config) {
        // Ignores share and config and returns the same resource string on every call.
        return context.getString(R.string.share_default_text);
    }

    private static String buildShareSubtitle(Context context, Share share, MeshowAppConfig config, boolean onlySetTitle) {
        switch (share.shareType) {
            case 4: {
                // Type 4 returns a random title, not a subtitle, for both subtitle scenes.
                return String.format(Locale.US, config.randomShareTitle());
            }

            case 9:
            case 11:
                return share.dynamicText;

            case 18: {
                String s = context.getString(R.string.share_answer_title);
                // Besides returning the title, this stores the invite URL in the static shareUrl.
                Share.shareUrl = Share.buildInviteUrl();
                return s;
            }

            case 12:
                // Stores the video link first. Scene 1 (onlySetTitle true) formats a random
                // subtitle with userName, and scene 4 returns a random title.
                Share.shareUrl = Share.buildVideoShareUrl(share);
                if (onlySetTitle) {
                    return String.format(Locale.US, config.randomShareSubTitle(), share.userName);
                } else {
                    return String.format(Locale.US, config.randomShareTitle());
                }
            case 8:
                return Share.baseShareText;
            case 16://炫舞动感场分享：
                // Type 16 only stores the dance link and returns no subtitle.
                Share.shareUrl=Share.buildDanceShareUrl(share);
                return null;
            default:
                return null;
        }
    }

    /**
     * 房间 H5 分享链接
     */
    public static String buildH5RoomUrl(Share share) {
        // Type 17 gives a fixed dance page with cid 821 and no room id. Every other type gets the
        // room link with cid 70619, with sharerId added unless the user is a visitor.
        // buildShareText calls this for type 10.
        StringBuilder url = new StringBuilder();
        if (share.shareType == 17) {
            url.append(MeshowServerConfig.KK_H5_SHARE_URL.getUrl()).append("dance").append("?").append("cid=821");
            return url.toString();
        } else {
            if (CommonSetting.getInstance().isVisitor()) {
                url.append(MeshowServerConfig.KK_H5_SHARE_URL.getUrl())
                        .append(share.roomId)
                        .append("?")
                        .append("enterFrom=").append(Util.buildChannelEnterFrom(null, "share")).append("&cid=70619");
            } else {
                url.append(MeshowServerConfig.KK_H5_SHARE_URL.getUrl())
                        .append(share.roomId)
                        .append("?")
                        .append("enterFrom=").append(Util.buildChannelEnterFrom(null, "share"))
                        .append("&cid=70619")
                        .append("&sharerId=")
                        .append(CommonSetting.getInstance().getUserId());
            }
            return url.toString();
        }
    }

    /**
     * Used for scene 4103. Types 4, 9 and 11 rebuild the room link and type 18 builds the invite
     * link. Type 8 returns the stored link as is, even when null, with no config fallback.
     */
    private static String buildShareUrl(Context context, Share share, MeshowAppConfig config) {
        switch (share.shareType) {
            case 4:
            case 11:
            case 9: {
                return Share.buildRoomShareUrl(share);
            }
            case 18:
                return Share.buildInviteUrl();
            case 8:
                return Share.shareUrl;

            default: {
                return null;
            }
        }
    }

    public static String getShareContent(Context context, Share share) {
        // The config is read before the null check, so it is fetched even when share is null.
        MeshowAppConfig config = AppConfig.getInstance().getConfig();
        if (share == null) {
            return null;
        }
        // A non-empty directUrl overrides every scene and type.
        if (!TextUtils.isEmpty(share.directUrl)) {
            return share.directUrl;
        } else if (share.shareScene == 2) {
            return Share.buildShareText(context, share, config);
        } else if (share.shareScene == 4103) {
            return Share.buildShareUrl(context, share, config);
        } else if (share.shareScene == 4) {
            return Share.buildShareSubtitle(context, share, config, false);
        } else if (share.shareScene == 1) {
            return Share.buildShareSubtitle(context, share, config, true);
        } else if (share.shareScene == 3) {
            return Share.buildShareTitle(context, share, config, false);
        } else if (share.shareScene == 5) {
            return Share.buildShareTitle(context, share, config, true);
        } else if (share.shareScene == 8) {
            return Share.buildDefaultShareText(context, share, config);
        } else {
            return null;
        }
    }

    /**
     * Used for scenes 3 and 5; as in the subtitle builder, types 12, 16 and 18 store a link as a
     * side effect.
     */
    private static String buildShareTitle(Context context, Share share, MeshowAppConfig config, boolean onlySetTitle) {
        switch (share.shareType) {
            case 8:
            case 22:
                return Share.baseShareText;
            case 11:
            case 9:
                return share.dynamicText;
            case 4:
                return String.format(Locale.US, config.randomShareTitle());
            case 18: {
                String s = context.getString(R.string.share_answer_title);
                Share.shareUrl = Share.buildInviteUrl();
                return s;
            }
            case 12: {
                Share.shareUrl = Share.buildVideoShareUrl(share);
                // Scene 5 (onlySetTitle true) gives the video text with userName, and scene 3
                // gives a random title.
                if (onlySetTitle) {
                    return context.getString(R.string.share_video_text, share.userName);
                } else {
                    return String.format(Locale.US, config.randomShareTitle());
                }
            }
            case 16: {//炫舞动感场分享
                // Type 16 only stores the dance link and returns no title.
                Share.shareUrl = Share.buildDanceShareUrl(share);
                return null;
            }

            default: {
                return null;
            }
        }
    }


}
