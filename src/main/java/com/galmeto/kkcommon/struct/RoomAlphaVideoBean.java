/*
 * Gson-mapped description of an alpha-channel video animation. The JSON key mobileAnimationUrl
 * fills animationUrl, and two helpers read the type codes.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RoomAlphaVideoBean {
    public int MsgType;
    // 播放类型，1 为礼物动画
    public int playType;
    // 播放类型值
    public long playValue;
    // 屏幕播放范围，1 为全屏
    public int screenType;
    // 动画路径
    @SerializedName("mobileAnimationUrl")
    public String animationUrl;

    /**
     * Only screenType 1 counts as full screen; any other value, including the default 0, returns
     * false.
     */
    public boolean isFullScreen() {
        return this.screenType == 1;
    }

    public boolean isGiftAnimation() {
        return this.playType == 1;
    }

}
