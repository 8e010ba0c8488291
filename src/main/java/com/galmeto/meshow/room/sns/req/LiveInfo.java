/*
 * Plain serializable holder for a live room's id, source and live state; @Keep stops R8 or
 * ProGuard from stripping or renaming it.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 类描述: 直播信息类
 */
@Keep
public class LiveInfo implements Serializable {

    /**
     * 直播间id
     */
    public int roomId;
    public int roomSource;
    /**
     * 直播状态
     */
    public int liveState;
}
