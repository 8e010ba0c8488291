/*
 * Describes one member of a fan club: profile data, intimacy amount and level, membership expiry,
 * and nameplate details for both the club and the noble rank it belongs to.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FanClubMemberInfo {
    public long userId;
    public String nickname;
    public String portrait_path_original;
    public int gender;
    public long intimacy; // 粉丝亲密度
    public int intimacyLevel;
    public String fanClubName;
    public long expireTime;
    public int nameplateLevel;
    public String nameplateAppURL; // 贵族铭牌url
    public String nameplateWebURL;
    public String ascriptionFanClubName; // 粉丝团从属贵族名
    public int ascriptionNameplateLevel; // 粉丝团从属贵族等级
    public String ascriptionNameplateAppURL; // 粉丝团从属贵族铭牌url
}
