/*
 * Asks the listRichRank path for a rich ranking, sending roomId and userId as @HttpParam fields
 * and using a fresh DateSongRichRankParser for each reply. It keeps the base HTTP method and flags
 * and, unlike SongHostCharmRankReq, does not override equals or hashCode.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.sns.httpparser.DateSongRichRankParser;

public class SongHostRichRankReq extends HttpTaskV2<DateSongRichRankParser> {

    @HttpParam
    private long roomId;

    @HttpParam
    private long userId;

    @Override
    public DateSongRichRankParser createParser() {
        return new DateSongRichRankParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Codes 0 and 1000 through 1019, in a new array on each call.
        return new long[]{0, 1000, 1001, 1002, 1003, 1004,
                1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018,
                1019,
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/listRichRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
