/*
 * PK result: the winning user, the winning team and the PK type.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class MultiPKResultInfo {
    //赢的人
    public MultiPKUserInfo winUserInfo;
    //赢的队伍
    public MultiPKTeamInfo winTeamInfo;
    //连麦类型
    public int pkType;



}
