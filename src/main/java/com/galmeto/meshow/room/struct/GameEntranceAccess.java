/*
 * Entry point to a game: icon, web url and a screen orientation flag.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GameEntranceAccess {

    public String iconUrl;
    public String gameUrl;
    public boolean fullScreen; //0~竖屏，1~横屏
}
