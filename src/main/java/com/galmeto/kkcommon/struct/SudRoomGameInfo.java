/*
 * Serializable, Gson-mapped state of a room game: its type, id, open status, room type and status,
 * and the required minimum app version. The JSON key kkVersion fills minVersion, which
 * supportVersion compares against the running app's version code.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkcommon.util.Util;

import java.io.Serializable;

@Keep
public class SudRoomGameInfo implements Serializable {

    private static final long serialVersionUID = 4673301265481507697L;

    // 游戏类型：1,2000
    public int gameType;

    // 游戏id
    public long gameId;

    // 开房状态：1-开放 2-不开放 3-永久不开放
    public int openStatus;

    // 游戏房类型：1-交友游戏房 2-运营游戏房
    public int gameRoomType;

    // 游戏房状态：0-未开游戏房 1-已有游戏房,已开房
    public int roomGameStatus;

    // 游戏房id
    public String gameRoomId;

    // kk最小版本要求
    @SerializedName("kkVersion")
    public int minVersion;

    /**
     * A minVersion of 0 or less means there is no requirement. For example, a minVersion of 500
     * with a version code of 499 returns false, and 500 returns true.
     */
    public boolean supportVersion() {
        return minVersion <= 0 || Util.getVersionCode() >= minVersion;
    }
}
