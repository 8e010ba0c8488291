/*
 * Plain data holder saying whether a game record exists, plus its room source, room id and jump
 * link.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class SudExistGame {
    // 是否有写入存在游戏记录：0-否,1-是
    public int existGame;

    // 房间游戏类型：来源枚举（活动房:1,推荐游戏:2）
    public int roomSource;

    // 房间id
    public long roomId;

    // 游戏房间跳转链接
    public String gameRoomJumpUrl;
}
