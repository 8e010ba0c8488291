/*
 * Asks the listCharmRank path for a charm ranking, sending roomId and userId, and parses the reply
 * with DateSongCharmRankParser. Its equals and hashCode treat two requests as equal when their
 * base state and all three fields match.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.sns.httpparser.DateSongCharmRankParser;

public class SongHostCharmRankReq extends HttpTaskV2<DateSongCharmRankParser> {

    @HttpParam
    private long roomId;

    @HttpParam
    private long userId;

    private int charmRankType;

    @Override
    public DateSongCharmRankParser createParser() {
        return new DateSongCharmRankParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class equality is checked first, so requests that differ there are unequal whatever
        // their fields hold.
        if(!super.equals(o))return false;

        SongHostCharmRankReq that = (SongHostCharmRankReq) o;

        if (roomId != that.roomId) return false;
        if (userId != that.userId) return false;
        return charmRankType == that.charmRankType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the long into an int by XORing its high 32 bits onto its low 32. For roomId 5 the
        // high half is 0, so 5 is added after the multiply by 31.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + charmRankType;
        return result;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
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
        return "/kk-sc-emotional-song-server/emotional/song/listCharmRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
