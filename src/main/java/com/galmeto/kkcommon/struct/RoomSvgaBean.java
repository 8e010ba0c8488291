/*
 * Gson-mapped description of an SVGA animation: its source, music, loop count, type codes, scaling
 * and placeholder images. The JSON key mobileAnimationUrl fills animationUrl. The two helpers turn
 * the integer codes into yes/no checks.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkcommon.room.gift.SvgaPlaceHolder;

import java.util.List;

@Keep
public class RoomSvgaBean {
    // 动画路径
    @SerializedName("mobileAnimationUrl")
    public String animationUrl;

    // 音乐地址
    public String musicUrl;
    // 循环次数
    public int loops;
    // 播放类型类型 1礼物动画 其他预留
    public int playType;

    // 播放类型值
    public long playValue;


    //屏幕播放范围 1：全屏 0：顶部
    public int screenType;

    // svga缩放类型
    public int scaleType;

    /**
     * 如果包含，尝试把第一张图片的中心点跟这个位置对齐
     */
    public List<SvgaPlaceHolder> placeHolders;

    /**
     * True only for screenType 1. Per the field note 0 means top, but every value other than 1
     * returns false.
     */
    public boolean isFullScreen() {
        return this.screenType == 1;
    }

    /**
     * True only for playType 1; every other reserved value returns false.
     */
    public boolean isGiftAnimation() {
        return this.playType == 1;
    }
}
