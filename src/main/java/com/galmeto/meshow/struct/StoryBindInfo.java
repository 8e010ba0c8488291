/*
 * Public-field record of the anchor, live state, screen type, room type and poster tied to a
 * story.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class StoryBindInfo {
    public long actorId;
    public int isLive; // 直播状态
    public int screenType; // 横竖屏
    public int roomSource; // 房间类型
    public String poster;
}
