/*
 * Public-field record of one dress-up prop, with its ids, icon, level, wear status and purchase
 * status codes; @Keep stops code shrinkers from renaming or removing these fields.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class UserDressUpPropInfo {
    /**
     * propId
     */
    public long propId;

    /**
     * propName
     */
    public String propName;

    /**
     * propIcon
     */
    public String propIcon;

    /**
     * imgType
     */
    public int imgType;

    /**
     * 道具的等级
     */
    public int propType;

    /**
     * 佩戴状态(1佩戴状态; 2未佩戴状态)
     */
    public int wearStatus;

    /**
     * 购买的状态(1已经购买; 2未购买)
     * 购买的过期时间(0永久)
     */
    public int haveStatus;
    public long expireTime;
}
