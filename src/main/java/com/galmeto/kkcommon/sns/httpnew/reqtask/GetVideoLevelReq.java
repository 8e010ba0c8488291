/*
 * Loads the bitrate levels for a room through HttpTaskV2ErrorToast, sending roomId as an
 * @HttpParam to /roomApi/room/roomVideoBitrate. After the base parser handles the data, the list
 * is sorted from highest to lowest bitrate and the whole VideoLevelData is stored in the
 * CommonSetting singleton. A null result or an empty list skips both the sort and the store. The
 * task is marked to run immediately.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.VideoLevelData;
import com.galmeto.kkcommon.struct.VideoLevelInfo;

import java.util.ArrayList;
import java.util.Collections;

public class GetVideoLevelReq extends HttpTaskV2ErrorToast<DataValueParser<VideoLevelData>> {
    @HttpParam
    public long roomId;

    public GetVideoLevelReq(long roomId, IHttpCallback<DataValueParser<VideoLevelData>> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    public DataValueParser<VideoLevelData> createParser() {
        return new DataValueParser<VideoLevelData>() {
            @Override
            protected void onDataParsed(VideoLevelData videoLevelData) {
                super.onDataParsed(videoLevelData);

                if(videoLevelData == null) return;

                ArrayList<VideoLevelInfo> infoList = videoLevelData.roomVideoBitrateDTOList;

                if (infoList == null || infoList.size() <= 0) return;

                // 按码率从高到低排序
                Collections.sort(videoLevelData.roomVideoBitrateDTOList, (VideoLevelInfo bean1, VideoLevelInfo bean2) -> {
                    // Descending order, so bitrates 500, 1500, 1000 become 1500, 1000, 500. Equal
                    // bitrates return 0 and keep their relative order, because Collections.sort is
                    // stable.
                    if (bean1.videoBitrate > bean2.videoBitrate) {
                        return -1;
                    } else if (bean1.videoBitrate < bean2.videoBitrate) {
                        return 1;
                    } else {
                        return 0;
                    }
                });

                CommonSetting.getInstance().setVideoLevelData(videoLevelData);
            }
        };
    }


    @Override
    public boolean isRunImmediate() {
        return true;
    }


    @Override
    public boolean equals(Object obj) {
        // Always false, so this request never compares equal to any object.
        return false;
    }

    @Override
    protected String getOverrideDesc() {
        return "/roomApi/room/roomVideoBitrate";
    }

    @Override
    public boolean isDebugOnly() {
        return false;
    }
}
