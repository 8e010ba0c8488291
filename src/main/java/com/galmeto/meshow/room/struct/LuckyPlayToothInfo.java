/*
 * One tooth in a lucky-play game: its id and selection value.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyPlayToothInfo {
    public int id;
    public int selected;
}
