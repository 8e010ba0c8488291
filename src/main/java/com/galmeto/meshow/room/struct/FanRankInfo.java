/*
 * Describes one user's place in a fan ranking, with their intimacy and the gap to the entry ranked
 * just above.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FanRankInfo {
    public String pathPrefix;
    public int position;
    public long intimacy; // 粉丝亲密度
    public long gapIntimacy; // 前一名亲密度差值
    public long preIntimacy; // 前一名亲密度
    public long userId;
    public String nickname;
    public String portrait_path_original;
    public int gender;
    public String fanClubName;
    public int nameplateLevel; // 用来加图标显示
}
