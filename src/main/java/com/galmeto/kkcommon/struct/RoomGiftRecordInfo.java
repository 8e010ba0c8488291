/*
 * Gift ranking for a room: the ranked list, the viewer's own entry, a path prefix and activity
 * banner data.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RoomGiftRecordInfo {
    public ArrayList<UserGiftRecordInfo> rankList;
    public UserGiftRecordInfo myRank;
    public String pathPrefix;
    public String activityImage; //周榜图片
    public String activityUrl;

}
