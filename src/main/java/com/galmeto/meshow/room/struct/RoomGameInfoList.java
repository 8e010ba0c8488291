/*
 * Wraps a list of RoomGameInfo under the field name treasureBoxDTOList, which @Keep preserves.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.RoomGameInfo;

import java.util.List;

@Keep
public class RoomGameInfoList {

    public List<RoomGameInfo> treasureBoxDTOList; // 游戏入口礼物列表
}
