/*
 * Chooses the video bitrate entry to use from a room's list, seeding a shared setting with the
 * room default on first use.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.CommonSetting;

import java.util.ArrayList;

@Keep
public class VideoLevelData {
    public int defaultVideoBitrate;
    public ArrayList<VideoLevelInfo> roomVideoBitrateDTOList;

    /**
     * Returns null for a null or empty list. Otherwise it returns the first entry, in list order,
     * whose videoBitrate is at most the stored level, or else the last entry. For example, with
     * bitrates [2000, 1000, 500], level 1200 gives 1000 and level 300 gives 500.
     */
    public VideoLevelInfo getLevel() {
        if (roomVideoBitrateDTOList == null || roomVideoBitrateDTOList.size() == 0)
            return null;
        // -1 marks the level as unset; writing the default into the shared setting makes later
        // calls reuse it.
        if (CommonSetting.getInstance().getVideoLevel() == -1)
            CommonSetting.getInstance().setVideoLevel(defaultVideoBitrate);
        int level = CommonSetting.getInstance().getVideoLevel();
        for (VideoLevelInfo lv : roomVideoBitrateDTOList) {
            if (lv.videoBitrate <= level)
                return lv;
        }
        return roomVideoBitrateDTOList.get(roomVideoBitrateDTOList.size() - 1);
    }
}
