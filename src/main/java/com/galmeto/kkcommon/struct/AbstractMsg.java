/*
 * Base for notice messages, made of public fields filled by subclasses or callers. Two messages
 * count as equal when they share msgId and msgType, whatever their other fields hold.
 */
package com.galmeto.kkcommon.struct;

/**
 * 消息提示类
 */
public abstract class AbstractMsg  {

    /**
     * 消息类型
     */
    public int msgType;
    public String title;
    public String subtitle;
    public long time;
    public String content;
    public int priority;//消息优先级
    public int displayMode = 1;//1默认显示对号，2显示红点


    /**
     * New messages start unread.
     */
    public boolean isRead = false;
    public CharSequence text;

    public int status;
    public long msgId;//用于区分是否为同一条消息
    public long roomId;//0表示没有房间号
    public long toUserId;
    public long userId;
    public int gender;
    public String imageUrl;
    public String largeImageUrl;
    public long msgTime;
    public int readFlag;
    public long recordId;
    public String activityUrl;
    public long newsId;
    public long targetId;
    public int count;

    @Override
    public boolean equals(Object o) {
        // Only msgId and msgType are compared, so a list lookup matches a message with the same id
        // and type even when its content differs.
        if (o instanceof AbstractMsg) {
            AbstractMsg msgForStatistics = (AbstractMsg) o;
            return msgForStatistics.msgId == msgId &&
                    msgForStatistics.msgType == msgType;
        }
        return false;
    }


}
