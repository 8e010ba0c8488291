/*
 * One ranked-match record against an opponent: portrait, nickname, gender stored as a long, user
 * id, match result and score received.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class MyRankMatchRecordInfo {
    //对手头像
    public String opponentPortrait;
    //对手昵称
    public String opponentNickname;
    //对手性别
    public long opponentGender;
    //对手id
    public long opponentUserId;
    //匹配结果
    public int ladderMatchResult;
    //收获的积分
    public int receiveScore;
}
