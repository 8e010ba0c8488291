/*
 * Public-field game configuration with text, ids, a start/end pair and OpenTimeInfo entries, kept
 * intact under code shrinking by @Keep.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RoomPKGameInfo {
    public static final int TYPE_DICE = 112;

    public String title;
    public String desc;
    public String icon;
    public int gameId;
    public int roomMode;
    public long startTime;
    public long endTime;
    public boolean isHide;
    public ArrayList<OpenTimeInfo> openTime;
}
