/*
 * Serializable description of one medal a user holds: id, texts, icon addresses, level, status,
 * validity times, count, rank, tier and sort weight. RoomNode keeps a list of these, and findMedal
 * picks one out by id. Fields are set and read one at a time through accessors. status, rank, tier
 * and largeIconUrl have setters but no getters.
 */
package com.galmeto.kkbasiclib.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMedal implements Serializable {
    private int medalId;        //勋章id
    private String title;        //勋章名称
    private String description;    //描述
    private String iconUrl;        //小图
    private String largeIconUrl;    //大图
    private int level;        //等级1、2、3、4、5
    private int status;        //状态 1、正常 2、过期 3、未激活 4、冻结
    private long expireTime;    //到期时间，永久则-1
    private int quantity;        //数量
    private int rank;        //排名
    private int tier;        //阶位
    private long startTime;    //激活时间
    private int sortOrder; //排序权重

    public static UserMedal findFirstMedal(ArrayList<UserMedal> userMedals) {
        return null;
    }

    /**
     * Scans the list in order and returns the first medal whose id matches, so with duplicate ids
     * the later entries are never returned. A null list or no match gives null. A null element
     * reached before a match throws NullPointerException on getMedalId.
     */
    public static UserMedal findMedal(ArrayList<UserMedal> userMedals, int medalId) {
        if (userMedals == null) {
            return null;
        }
        for (int i = 0; i < userMedals.size(); i++) {
            if (userMedals.get(i).getMedalId() == medalId) {
                return userMedals.get(i);
            }
        }

        return null;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getLevel() {
        return level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getMedalId() {
        return medalId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
