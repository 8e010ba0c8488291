package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 被邀请连麦
 */
@Keep
public class MultiPKBeInvitationInfo {
    //房间信息
    public ArrayList<MultiPKTeamInfo> teamList;
    //连麦唯一标识
    public String linkId;
    //玩法
    public int playType;
    //游戏时长
    public int pkDuration;
    //倒计时
    public int countDown;
}
