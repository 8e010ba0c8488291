/*
 * Carries two gift-message strings, a picture URL and a list of RoomGameInfo treasure boxes.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.RoomGameInfo;

import java.util.ArrayList;

@Keep
public class TreasureBoxGiftInfo {

    public String sendGiftMsgSecond;
    public String sendGiftMsgFirst;
    public String picUrl;
    public ArrayList<RoomGameInfo> treasureBoxList;
}
