package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * animationUrl holds the video key because of SerializedName; playVideo is a separate field.
 */
@Keep
public class NobilityAniBean {
    public int playType; // 1:只有图片  2：只有动画   3：图片加动画
    @SerializedName("video")
    public String animationUrl; // 调用后台接口就是网络地址，调用ws就是本地地址
    public String playVideo; // 动画地址
    public int level; // 贵族等级
    public int type; // 贵族类型 1爵爷 2公爵 3国王)
    public String nickname;
    public long userId;
    public int price;

    // maps playType to the animation type code
    public int getAnimationType() {
        // Examples: playType 1 gives 7, 2 gives 3, 3 gives 2, and any other value gives 0.
        switch (playType) {
            case 1:
                return 7;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;

        }
    }
}
