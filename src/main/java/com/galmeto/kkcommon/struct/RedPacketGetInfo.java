/*
 * Serializable record of one user's grab from a red packet: amount, time and state code.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class RedPacketGetInfo implements Serializable{
    // 用户ID
    public long userId ;
    // 昵称
    public String nickname;
    // 抢红包金额
    public long amount;
    // 抢的时间
    public long receiveTime ;
    // 状态：1等待领取，2领取成功，3领取失败
    public int state ;
}
