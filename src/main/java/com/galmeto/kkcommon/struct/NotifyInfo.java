/*
 * Serializable, mutable carrier for one notification: its type and text, a jump path, sender and
 * receiver ids, room fields, K-song topic fields and a block of IM message fields. It defines no
 * equals or hashCode, so instances compare by identity, and toString is its only behaviour.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class NotifyInfo implements Serializable {

    public String type;
    public String msg;
    public int versionCode;
    /**
     * 跳转路径
     */
    public String gotos;

    /**
     * 用户id
     */
    public long userId;
    public long fromId;
    public long to;
    public String fromNick;
    public String portrait;
    public String url;
    public int roomMode;
    public int roomSource;
    public int streamType;
    public String actId;// 红包id
    public String description;
    public String title;
    public String feature;
    public boolean isNotification;//true:是否显示通知栏
    /**
     * K歌动态相关信息
     */
    public long topicId;
    public long dynamicId;
    public String topicName;

    /**
     * IM消息
     */
    public String imContent;
    public long imStamp;
    public String imRoomName;
    public long imRoomId;
    public long imFrom;
    public String imFromNick;


    /**
     * Builds a one-line dump of all 27 fields for logging, in an order that differs from the
     * declarations. String values are wrapped in single quotes and null prints as null. The
     * version code appears under the lower-case key versioncode.
     */
    @Override
    public String toString() {
        return "NotifyInfo{" +
                "type='" + type + '\'' +
                ", gotos='" + gotos + '\'' +
                ", userId=" + userId +
                ", msg='" + msg + '\'' +
                ", versioncode=" + versionCode +
                ", feature='" + feature + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", fromId=" + fromId +
                ", fromNick='" + fromNick + '\'' +
                ", portrait='" + portrait + '\'' +
                ", to=" + to +
                ", roomMode=" + roomMode +
                ", roomSource=" + roomSource +
                ", streamType=" + streamType +
                ", actId='" + actId + '\'' +
                ", isNotification=" + isNotification +
                ", topicId=" + topicId +
                ", dynamicId=" + dynamicId +
                ", topicName='" + topicName + '\'' +
                ", imContent='" + imContent + '\'' +
                ", imStamp=" + imStamp +
                ", imRoomName='" + imRoomName + '\'' +
                ", imRoomId=" + imRoomId +
                ", imFrom=" + imFrom +
                ", imFromNick='" + imFromNick + '\'' +
                '}';
    }
}
