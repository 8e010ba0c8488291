/*
 * Public-field record of one dress-up suit: its id, name, description, takeEffect state, expiry
 * time and its props as UserDressUpPropInfo entries.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserDressUpDetailInfo {
    /**
     * suitId
     */
    public long suitId;

    public String suitName;

    /**
     * 套装的描述
     */
    public String suitDesc;

    /**
     * 1 开启状态; 0 关闭状态; -1 未拥有
     */
    public int takeEffect;

    /**
     * propList
     */
    public ArrayList<UserDressUpPropInfo> propList;

    /**
     * 套装过期时间
     */
    public long suitExpireTime;
}
