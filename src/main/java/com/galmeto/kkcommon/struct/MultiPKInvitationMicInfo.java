/*
 * An invitation between two MultiPKUserInfo hosts, identified by linkId and a main room id, with a
 * countdown.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class MultiPKInvitationMicInfo {

    //连麦唯一标识
    public String linkId;
    //主房间id
    public long pkRoomId;
    //发出邀请的主播
    public MultiPKUserInfo sendUser;
    //接收邀请的主播
    public MultiPKUserInfo targetUser;
    //倒计时
    public int countDown;
}
