/*
 * Gson-mapped entry for a game shown in a room. The JSON keys id, name, picUrl and url fill
 * gameId, gameName, gameIcon and gameUrl, and the other fields keep their own names. The class is
 * kept from shrinking so Gson can still find them by name.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RoomGameInfo implements Comparable<RoomGameInfo> {

    /**
     * Values compared against gameType; per the field's note, 1 means jump into a room.
     */
    public static final int GAME_TYPE_GOTO_ROOM = 1;
    public static final int GAME_TYPE_GOTO_H5 = 2;
    public static final int GAME_TYPE_GOTO_THIRD = 3;
    public static final int GAME_TYPE_GOTO_ACTIVITE_PAGE = 4;
    /**
     * 游戏ID
     */

    @SerializedName("id")
    public int gameId;
    /**
     *游戏名称
     */
    @SerializedName("name")
    public String gameName;


    /**
     * 游戏图标链接
     */
    @SerializedName("picUrl")
    public String gameIcon;
    /**
     * 游戏链接URL
     */
    @SerializedName("url")
    public String gameUrl;

    /**
     * 游戏类型，1 为跳转到房间内
     */
    public int gameType;
    /**
     * 游戏长度
     */
    public int length;
    /**
     * 游戏高度
     */
    public int height;


    @Override
    public int compareTo(RoomGameInfo o) {
        return 0;
    }
}
