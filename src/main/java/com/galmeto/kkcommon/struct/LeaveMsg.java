package com.galmeto.kkcommon.struct;

/**
 *
 * 离开房间消息
 */
public class LeaveMsg extends AbstractMsg {
    //离开时间
    public long leaveTime;
}
