package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Sorted by pkValue and identified by the pair userId and linkId; the two notions differ, so equal
 * objects need not compare as 0.
 */
@Keep
public class MultiPKUserInfo implements Comparable<MultiPKUserInfo> {
    //用户id
    public long userId;
    //昵称
    public String nickname;
    //头像
    public String portrait;
    //房间唯一标识
    public String linkId;
    //用户性别
    public int gender;
    //用户队伍ID
    public int teamId;
    //用户排名
    public int rank;
    //用户游戏分数（游戏中包含游戏本身分数 +系统 给予的额 外分数)
    public long pkValue;
    //是否是xman  1是 2否
    public int isXman;
    //是否是 mvp  1是 2否
    public int isMvp;
    //静音列表
    public ArrayList<Long> muteList;
    //视频大小比例（1是 9*16 2是3*4 3是1*1
    public int streamSizeType;
    //连胜次数
    public int continuousWinCount;
    //索引
    public int index;
    //排位等级
    public MultiPKGameLevelInfo titleInfo;

    //用于房间排序比较对象是否相同
    @Override
    public boolean equals(Object o) {
        // Identity shortcut.
        if (this == o) return true;
        // Exact class match, so subclasses never equal this type.
        if (o == null || getClass() != o.getClass()) return false;
        MultiPKUserInfo user = (MultiPKUserInfo) o;
        // Two entries match only when both userId and linkId are equal, and linkId may be null on
        // both sides.
        return ((userId != user.userId) || !Objects.equals(linkId, user.linkId)) ? false : true;
    }

    //用于房间排序比较对象是否相同
    @Override
    public int hashCode() {
        // Hashes the same two fields used by equals, which keeps HashSet and HashMap lookups
        // consistent.
        return Objects.hash(userId, linkId);
    }


    /**
     * Descending by pkValue. Ties never return 0, so with equal pkValue both a.compareTo(b) and
     * b.compareTo(a) give -1, which breaks the Comparable contract.
     */
    @Override
    public int compareTo(MultiPKUserInfo o) {

        //降序排列
        if (o.pkValue > this.pkValue) {
            return 1;
        } else {

            return -1;
        }
    }
}
