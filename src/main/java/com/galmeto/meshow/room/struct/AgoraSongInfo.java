/*
 * Describes one song entry: its track type (TYPE_* constants), its metadata and a playback state
 * tracked locally. @Keep keeps the class and its member names through code shrinking, so field
 * names used in serialization still match. clone gives callers an independent copy to change.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class AgoraSongInfo implements Cloneable{
    public static final int TYPE_RIGHT_ORIGINAL_SONG = 1;//有版权的原唱
    public static final int TYPE_ONLY_BACKING_SONG = 2; //只有伴唱 + 歌词
    public static final int TYPE_ONLY_ORIGINAL_SONG = 3; //只有原唱 + 歌词
    public static final int TYPE_MULTIPLE_SONG= 4; //多音轨

    public static final int STATUS_INIT = 0;    //每首歌的初始状态
    public static final int STATUS_PRELOADING = 1; //预加载中
    public static final int STATUS_PRELOAD = 2;    //预加载成功
    public static final int STATUS_OPEN_COMPLETED = 3; //准备就绪
    public static final int STATUS_PLAY = 4;    //播放中
    public static final int STATUS_PAUSE = 5;   //暂停中

    public static final int STATUS_STOP = 6;    //播放结束
    public static final int STATUS_STOP_BY_USER = 7;    //用户暂停


    public long songCode;  //歌曲编码
    public long id;         //歌曲id
    public String name;     //歌名
    public String singer;   //演唱者
    public int vendorId;    //歌曲来源
    public int type;        //音轨类型
    public String lyricType;//歌词类型
    public String poster;   //图片地址
    public String releaseTime;  //发布时间
    public int pitchType;       //音高标记类型
    public long duration;       //歌曲时长
    public long updateTime;     //更新时间
    public int highPartType;    //高潮部分类型
    public String highPart;     //高潮部分
    public String loadTime;     //触发预加载的时间点

    /**
     * Starts at STATUS_INIT for every new or deserialized-without-state instance. It is changed
     * only by code outside this class.
     */
    public int state = STATUS_INIT;         //本地记录的状态，取值见 STATUS_*


    /**
     * Uses a shallow Object.clone. Every field is a primitive or an immutable String, so
     * reassigning a field on the copy never affects the original, and the copy keeps the current
     * state value.
     */
    @Override
    @NonNull
    public AgoraSongInfo clone() {
        AgoraSongInfo songInfo = null;
        try {
            songInfo = (AgoraSongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return songInfo;
    }
}
