/*
 * Describes one sofa seat's position and contend amount. It exposes the seated user's fields
 * through getters that also work when the seat has no user object.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/** 沙发上席位信息 */
@Keep
public class SofaSeatInfo {

    /** 沙发上的位置 */
    public int sofaPosition;

    /** 占领金额 */
    public long contendAmount;

    /** 用户类 */
    private SofaUser onSofaUser;

    /** 获取性别 */
    public int getGender() {
        // Returns -1 when onSofaUser is null.
        return null == onSofaUser ? -1 : onSofaUser.gender;
    }

    /** 获取昵称 */
    public String getNickName() {
        // Returns null when no user object is present.
        return null == onSofaUser ? null : onSofaUser.nickName;
    }

    /** 获取头像 */
    public String getPortrait() {
        return null == onSofaUser ? null : onSofaUser.portrait;
    }

    /** 获取用户id */
    public long getUserId() {
        // Returns 0 when onSofaUser is null.
        return null == onSofaUser ? 0 : onSofaUser.userId;
    }

    /** 用户类 */
    @Keep
    class SofaUser {
        /** 用户ID */
        public long userId;

        /** 昵称 */
        public String nickName;

        /** 用户头像 */
        public String portrait;

        /** 性别 */
        public int gender;
    }
}
