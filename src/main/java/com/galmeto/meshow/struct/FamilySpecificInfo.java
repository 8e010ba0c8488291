/*
 * Holds the detail of one family as returned by the server. Poster paths, honor ranks and medal
 * data sit in private holder classes, which Gson fills by field name and @SerializedName. The
 * getters flatten those holders and return 0 or null when a holder is absent, so callers never
 * touch the holders. copyFamilySpecificInfo refreshes this instance in place from another one,
 * reusing existing holders and taking new copies of the lists.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.galmeto.meshow.room.sns.httpparser.FamilyMedalPrice;

import java.util.ArrayList;

/**
 * 家族详细信息，包括家族id，家族名称，家族海报，家族勋章，家族主播数，家族成员数，家族公告，家族创建时间，家族直播间id，家族直播间类型，家族直播间id，
 * 家族成员信息，家族荣誉信息
 */
@Keep
public class FamilySpecificInfo {

    /**
     * 家族id
     */
    private int familyId;

    /**
     * 家族名称
     */
    private String familyName;

    /**
     * 家族海报
     */
    private FamilyPoster familyPoster;
    /**
     * Holds the two poster paths. It is created lazily by either poster setter and by
     * copyFamilySpecificInfo.
     */
    @Keep
    private static class FamilyPoster {

        /**
         * 家族海报 222
         */
        @SerializedName("path_222")
        private String familyPoster222;

        /**
         * 家族海报 270
         */
        @SerializedName("path_270")
        private String familyPoster270;
    }

    /**
     * 家族勋章
     */
    private String familyMedal;

    /**
     * 家族主播数
     */
    private int actorCount;

    /**
     * 家族成员数
     */
    private int memberCount;

    /**
     * 家族公告
     */
    private String familyNotice;

    /**
     * 家族创建时间
     */
    private String createTime;

    /**
     * 家族直播间id
     */
    private int familyRoomId;

    /**
     * 家族直播间类型
     */
    @SerializedName("roomSource")
    private int familyRoomSource;

    /**
     * 家族直播间流类型
     */
    private int familyRoomStreamType;

    /**
     * 家族Leader
     */
    private FamilyMemberInfo familyLeader;

    /**
     * 家族副Leader
     */
    @SerializedName("familyDeputy")
    private ArrayList<FamilyMemberInfo> familyDeputyList;

    /**
     * 家族荣誉信息
     */
    private FamilyHonor familyHonor;

    /**
     * Holds the family's rank values. When this holder is absent, every rank getter returns 0.
     */
    @Keep
    private static class FamilyHonor {

        /**
         * 消费排名
         */
        @SerializedName("consumeTotalRank")
        private int consumeRank;

        /**
         * 勋章数排名
         */
        @SerializedName("medalCountRank")
        private int medalRank;

        /**
         * 人气排名
         */
        @SerializedName("memberCountRank")
        private int popularityRank;

        /**
         * 总开播时长
         */
        private int totalLiveRank;

        /**
         * 家族皇冠数
         */
        private int crownCountRank;

        /**
         * 家族奖励钻石数
         */
        private int diamondCountRank;
    }

    /**
     * 勋章
     */
    private MedalInfo medalInfo;

    /**
     * Holds the medal data. When it is absent, getMedalId returns 0, and getMedalTitle and
     * getMedalPriceList return null.
     */
    @Keep
    private static class MedalInfo {
        /**
         * 勋章title
         */
        private String medalTitle;
        /**
         * 勋章id
         */
        private long medalId;
        /**
         * 价格列表
         */
        @SerializedName("medalPrice")
        private ArrayList<FamilyMedalPrice> medalPriceList;
    }

    /**
     * Overwrites this instance from family one field at a time. A null source is ignored and
     * leaves everything unchanged. pathPrefix is not copied.
     */
    public void copyFamilySpecificInfo(FamilySpecificInfo family) {
        if (family == null) {
            return;
        }
        this.familyId = family.getFamilyId();
        this.familyName = family.getFamilyName();
        // An existing holder is reused and its fields are overwritten, so anything already holding
        // this.familyPoster sees the new paths. A source without a poster clears ours to null.
        if (family.familyPoster != null) {
            if (this.familyPoster == null) {
                this.familyPoster = new FamilyPoster();
            }
            this.familyPoster.familyPoster222 = family.familyPoster.familyPoster222;
            this.familyPoster.familyPoster270 = family.familyPoster.familyPoster270;
        } else {
            this.familyPoster = null;
        }
        this.familyMedal = family.getFamilyMedal();
        this.actorCount = family.getActorCount();
        this.memberCount = family.getMemberCount();
        this.familyNotice = family.getFamilyNotice();
        this.familyRoomId = family.getFamilyRoomId();
        this.familyRoomSource = family.getFamilyRoomSource();
        this.familyRoomStreamType = family.getFamilyRoomStreamType();
        this.createTime = family.getCreateTime();
        // Unlike the holders, a missing leader or deputy list in the source leaves the current
        // value in place instead of clearing it.
        if (family.getFamilyLeader() != null) {
            // The copy constructor gives this object its own leader, so later changes to the
            // source's leader do not show here.
            this.familyLeader = new FamilyMemberInfo(family.getFamilyLeader());
        }
        if (family.getFamilyDeputyList() != null) {
            // ArrayList's copy constructor makes a new list, but the members in it are the same
            // objects as in the source. Adding to one list does not change the other, yet editing
            // a member shows in both.
            this.familyDeputyList = new ArrayList<FamilyMemberInfo>(family.getFamilyDeputyList());
        }
        if (family.familyHonor != null) {
            if (this.familyHonor == null) {
                this.familyHonor = new FamilyHonor();
            }
            // Reads through the source's getters. The source holder is non-null on this branch, so
            // they return its stored ranks rather than the 0 fallback.
            this.familyHonor.consumeRank = family.getConsumeRank();
            this.familyHonor.medalRank = family.getMedalRank();
            this.familyHonor.popularityRank = family.getPopularityRank();
            this.familyHonor.totalLiveRank = family.getTotalLiveRank();
            this.familyHonor.crownCountRank = family.getCrownCountRank();
            this.familyHonor.diamondCountRank = family.getDiamondCountRank();
        } else {
            this.familyHonor = null;
        }
        if (family.medalInfo != null) {
            if (this.medalInfo == null) {
                this.medalInfo = new MedalInfo();
            }
            this.medalInfo.medalId = family.getMedalId();
            this.medalInfo.medalTitle = family.getMedalTitle();
            if (family.getMedalPriceList() != null) {
                // Again a new list that shares its price entries with the source, so the two lists
                // can grow apart while their entries stay shared.
                this.medalInfo.medalPriceList = new ArrayList<FamilyMedalPrice>(family.getMedalPriceList());
            } else {
                this.medalInfo.medalPriceList = null;
            }
        } else {
            this.medalInfo = null;
        }
    }

    public int getActorCount() {
        return actorCount;
    }

    /**
     * Returns 0 both when no honor data arrived and when the stored rank is 0, and callers cannot
     * tell the two apart.
     */
    public int getConsumeRank() {
        if (familyHonor == null) {
            return 0;
        }
        return familyHonor.consumeRank;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCrownCountRank() {
        if (familyHonor == null) {
            return 0;
        }
        return familyHonor.crownCountRank;
    }

    public int getDiamondCountRank() {
        if (familyHonor == null) {
            return 0;
        }
        return familyHonor.diamondCountRank;
    }

    public ArrayList<FamilyMemberInfo> getFamilyDeputyList() {
        return familyDeputyList;
    }

    public int getFamilyId() {
        return familyId;
    }

    public FamilyMemberInfo getFamilyLeader() {
        return familyLeader;
    }

    public String getFamilyMedal() {
        return familyMedal;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyNotice() {
        return familyNotice;
    }

    /**
     * Returns null when no poster holder exists, whether none was parsed or it was cleared by
     * copying.
     */
    public String getFamilyPoster222() {
        if (familyPoster == null) {
            return null;
        }
        return familyPoster.familyPoster222;
    }

    public String getFamilyPoster270() {
        if (familyPoster == null) {
            return null;
        }
        return familyPoster.familyPoster270;
    }

    public int getFamilyRoomId() {
        return familyRoomId;
    }

    public int getFamilyRoomSource() {
        return familyRoomSource;
    }

    public int getFamilyRoomStreamType() {
        return familyRoomStreamType;
    }

    /**
     * Returns 0 without medal data, the same value a medal with id 0 would give.
     */
    public long getMedalId() {
        if (medalInfo == null) {
            return 0;
        }
        return medalInfo.medalId;
    }

    /**
     * Returns the holder's own list, not a copy, so changes through it change this object.
     */
    public ArrayList<FamilyMedalPrice> getMedalPriceList() {
        if (medalInfo == null) {
            return null;
        }
        return medalInfo.medalPriceList;
    }

    public int getMedalRank() {
        if (familyHonor == null) {
            return 0;
        }
        return familyHonor.medalRank;
    }

    public String getMedalTitle() {
        if (medalInfo == null) {
            return null;
        }
        return medalInfo.medalTitle;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getPopularityRank() {
        if (familyHonor == null) {
            return 0;
        }
        return familyHonor.popularityRank;
    }

    public int getTotalLiveRank() {
        if (familyHonor == null) {
            return 0;
        }
        return familyHonor.totalLiveRank;
    }

    /**
     * Creates the holder on first use, so setting one path leaves the other null until it is set
     * as well.
     */
    public void setFamilyPoster222(String familyPoster222) {
        if (this.familyPoster == null) {
            this.familyPoster = new FamilyPoster();
        }
        this.familyPoster.familyPoster222 = familyPoster222;
    }

    public void setFamilyPoster270(String familyPoster270) {
        if (this.familyPoster == null) {
            this.familyPoster = new FamilyPoster();
        }
        this.familyPoster.familyPoster270 = familyPoster270;
    }

    /** 登录接口返回的此字段 */
    public String pathPrefix;
}
