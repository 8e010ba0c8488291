package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class VoteInfo {

    /**
     * optionDTOList : [{"contentId":2150,"contentName":"哥哥","optionId":1,"optionNum":1},{"contentId":53169,"contentName":"姐姐","optionId":2,"optionNum":2}]
     * roomId : 44015065
     * roomVoteId : 1
     * roomVoteName : 本房间测试投票
     * time : 1550567501048
     * userIntervalTotal : 10
     * intervalState : 1
     * openState : 1
     * intervalTime : 1550567501048
     * userTicket : 1000
     * leftTime : 1550567576048
     * userIntervalTicket : 1000
     */

    public long roomId;
    /**
     * The sample shows time and leftTime as millisecond timestamps: 1550567576048 - 1550567501048
     * = 75000, so 75 s remain.
     */
    public long roomVoteId;
    public String roomVoteName;
    public long time;//当前时间
    public int userIntervalTotal;//区间总票数
    public int intervalState;//区间是否显示：0-不显示  1-显示
    public int openState;//投票活动编辑开关status: 0-不显示  1-显示
    /**
     * The sample value equals time, a millisecond timestamp, although the comment calls it an
     * interval.
     */
    public long intervalTime;//显示区间的刷新间隔时间
    public int userTicket;//用户帐号总票数
    public long leftTime;//倒计时
    public int userIntervalTicket;//用户区间持有票数
    public ArrayList<VoteOptionInfo> optionDTOList;
}
