/*
 * One page of follows: the followed entries in roomList, plus the total page count and the follow
 * count, all as public fields.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserFollows{
    /**
     * 关注的主播列表
     */
    public ArrayList<UserFollowInfo> roomList;

    //总页数
    public int pageTotal;

    //关注的数量
    public int followsCount;
}
