package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.galmeto.kkbasiclib.struct.RoomNode;

/**
 * Kept by name; roomNode is nullable, so callers must handle a missing node.
 */
@Keep
public class RoomJumpData {

    public long roomId;
    @Nullable
    public RoomNode roomNode;

    // 开播类型：0正常、1拨号开播、2镜像开播、3两人语音房、4专属歌房、5专属心动房、6代征房、7开黑语音房、8弹幕直播间、9兔子交友房、10连麦合唱房、11群聊房
    public int streamType;

    public long userId; //主理人的userId

    public int roomSource; //房间来源
    public String channel; //渠道相关配置参数

    //进房来源，从哪个模块进入房间，1 首页、2帖子列表页、3帖子详情页、4群房间列表项、5语音房列表项 8我关注的主播列表、 16直播间（直播列表项点击） 32 好评榜  128 换肤中心 256 配对 512 连麦嘉宾 1024 分享链接
    public int from = -1;

    public String enterFrom; //总的进房来源

    /**
     * Starts at -1 for "unknown", separate from the values 1 and 0.
     */
    public int isPlaybackActor = -1; //是否为回放主播  1是 0否

}
