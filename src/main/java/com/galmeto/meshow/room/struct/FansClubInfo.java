/*
 * Describes an actor's fan club: actor profile, intimacy and its bounds, member count and daily
 * growth bucket, expiry, nameplate urls for app and web, live status and whether a doubling event
 * is running.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FansClubInfo {

    /**
     * Defaults to an empty string, so it stays non-null unless the data sets it to null.
     */
    public String pathPrefix= "";
    public long actorId;
    public String portrait_path_original;
    public String nickname;
    public int gender;
    public long intimacy;
    public long fanCount; // 粉丝团人数
    public long maxIntimacy;
    public long minIntimacy;
    public int todayIncrement; // 今日新增粉丝团人数 0-增加未超过10 1-增加超过10不超过100 2-增加超过100不超过1000（或以上）
    public long expireTime;
    public String fanClubName;
    public String ascriptionFanClubName; // 从属贵族名
    public int intimacyLevel;
    public int nameplateLevel;
    public int joinDays; // 天数
    public String nameplateAppURL; // 粉丝团铭牌url
    public String nameplateWebURL;
    public String nameplatePreviewAppURL; // 粉丝团从属贵族铭牌url（APP用）
    public String nameplatePreviewWebURL; // 粉丝团从属贵族铭牌url（WEB用)
    public String ascriptionNameplateAppURL; // 粉丝团铭牌url（APP用）
    public int ascriptionNameplateLevel;
    public int roomSource; // 正在房间类型 3 轻秀
    public int isLive;
    public int screenType;
    public boolean isFansDay; //是否在亲密度翻倍活动中 = false
}
