package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * A room member identified by userId, or by mysId when isMys() applies.
 */
public class RoomMember extends UserProfile {

    public long mysId;

    public String remark;// 用户备注

    public int position;
    //role 1为普通用户 2为弹幕管理员 3为问答助手 4管理员 5 客服  30  粉丝团长  40 // 经纪人
    // 6普通房管 7高级房管 14回放小助手
    public int role = 1;
    /**
     * Starts at -1 so an unset state differs from 0 for offline.
     */
    public int state = -1;// 在线状态 0 下播 1在线...
    public int sortIndex;// 在线列表排序
    public boolean visible = true;
    public long extraId;

    /*
    0---没佩戴
1---小放烟花
2---一箭穿心
3---三龙护驾
4---黄金双响
5---偶像联盟
6---跃马长枪
7---众星捧月
8---锁心之恋
9---真爱无畏
10---金玉满堂 enum
     */

    /** 徽章可以增加 */
    public ArrayList<Integer> badgeIds;
    public int identity;

    public int micIndex;

    public long artistId;

    public boolean muted = false;//是否被房管禁言

    /**
     * Plain setter with no range check.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RoomMember clone() {
        return (RoomMember) super.clone();
    }

    /**
     * Two members are equal when their userIds match. Otherwise, when either side isMys(), its
     * mysId is compared with the other side's mysId or userId.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a subclass instance never equals a RoomMember.
        if (getClass() != obj.getClass())
            return false;

        RoomMember other = (RoomMember) obj;

        if (userId == other.userId) {
            return true;
        } else {
            // 比较 mys id
            if (isMys() && other.isMys()) {
                return mysId == other.mysId;
            } else if (isMys()) {
                return mysId == other.userId;
            } else if (other.isMys()) {
                return userId == other.mysId;
            }

            // Neither member isMys() and the userIds differ.
            return false;
        }
    }

    /**
     * Constant for every member, since equals() can match a userId against a mysId.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // No id field can be hashed here: equals() links userId and mysId across members.
        result = prime * result;

        return result;
    }

    /**
     * The label luckId appears twice, once from getLuckId() and once from the luckId field. The
     * levelNode part is empty when levelNode is null.
     */
    @Override
    public String toString() {
        return "RoomMember:" + "[userid=" + userId + "," +
                "luckId" + " = " + getLuckId() +
                "," + "userName=" + getNickName() + "," +
                "identity=" + this.identity + "," +
                "avatarUrl=" + portraitUrl + "," +
                "gender=" + sex + "," + "actorLevel=" +
                this.actorLevel + "," + "richLevel=" + this.richLevel + "," + "vipId=" + vip + "," + "portrait=" +
                portraitUrl + "," + "state=" + state + "," + "sortIndex=" + sortIndex + "] " + (this.levelNode == null ? "" : this.levelNode.toString())
                + ",luckId=" + luckId + ",luckidIslight=" + luckidIslight + ",artistId=" + artistId + ",luckNewIdType=" + luckNewIdType;
    }

}
