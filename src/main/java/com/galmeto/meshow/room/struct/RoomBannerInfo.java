/*
 * A banner entry filled by Gson, where @SerializedName maps the JSON keys activityTitle,
 * logoPicUrl, logoLink, detailUrl and autoDisplay onto fields with other names.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RoomBannerInfo {
    /**
     * Parsing follows the annotation, not the Java name, so the key string must stay in step with
     * the server.
     */
    @SerializedName("activityTitle")
    public String title;

    @SerializedName("logoPicUrl")
    public String picUrl;

    public int action;

    public long activityId;

    /**
     * 广播按钮跳转地址
     */
    @SerializedName("logoLink")
    public String linkTo;

    public String description;

    @SerializedName("detailUrl")
    public String pageUrl;

    /**
     * banner是否显示
     */
    @SerializedName("autoDisplay")
    public int display;
}
