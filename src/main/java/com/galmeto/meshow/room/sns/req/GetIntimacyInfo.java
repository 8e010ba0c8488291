/*
 * Fetches intimacy data for one room from the path in getOverrideDesc on the server given by
 * MeshowServerConfig.HTTP_SERVER_NEW, and parses it into an IntimacyInfo. roomId is the only input
 * and also takes part in equals and hashCode beside the base class result.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetIntimacyInfo extends HttpTaskV2ErrorToast<ObjectValueParser<GetIntimacyInfo.IntimacyInfo>> {
    @HttpParam
    public long roomId;

    @Override
    public ObjectValueParser<IntimacyInfo> createParser() {
        return new ObjectValueParser<IntimacyInfo>() {
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetIntimacyInfo that = (GetIntimacyInfo) o;

        return roomId == that.roomId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the long into an int by XOR of its high and low halves; for roomId 4294967301 the
        // halves are 1 and 5, so the term added is 4.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    @Keep
    public class IntimacyInfo {

        public int level;
        public long min;
        public long max;
        public long intimacy;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/intimacy/getIntimacyInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
