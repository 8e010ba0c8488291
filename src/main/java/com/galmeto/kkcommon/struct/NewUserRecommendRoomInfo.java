package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * Kept so reflective parsing still matches these field names.
 */
@Keep
public class NewUserRecommendRoomInfo {
    // 房间id
    public long roomId;
    // 房间类型
    public int roomSource;
    // 屏幕类型
    public int screenType;
    // 房间主题
    public String roomTheme;
    // 主播id
    public long actorId;
    // 主播昵称
    public String actorName;
    // 主播性别
    public int gender;
    // 主播头像
    public String portrait;
}
