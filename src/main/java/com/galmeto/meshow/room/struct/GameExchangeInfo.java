/*
 * One exchangeable game: name, entry icon, web url, on flag and id.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GameExchangeInfo {

    public String name; // 游戏名称
    public String iconUrl; // 进入游戏icon
    public String gameUrl; // web跳转地址
    public boolean isTurnOn; // 是否开启该游戏
    public int gameId; // 游戏id
}
