/*
 * Holds a business user's id, nickname, gender and avatar path parts, and maps roleType onto five
 * role predicates.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户信息（E类型企业用户信息）
 */
@Keep
public class EBusinessUserProfile implements Serializable{

    /**
     * 用户id
     */
    public long userId;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 性别
     */
    public int gender;

    /**
     * 图像地址
     */
    public String portrait;

    /**
     * 头像访问前缀
     */
    public String pathPrefix;

    /**
     * 角色类型
     */
    public int roleType;

    /**
     * Values 1 to 5 each match exactly one predicate, so at most one of them is true. Any other
     * value, including the default 0, makes all five false.
     */
    public boolean isUser() {
        return roleType == 1;
    }

    public boolean isAgent() {
        return roleType == 2;
    }

    public boolean isDistributor() {
        return roleType == 3;
    }

    public boolean isAffiliate() {
        return roleType == 4;
    }

    public boolean isSupplier() {
        return roleType == 5;
    }
}
