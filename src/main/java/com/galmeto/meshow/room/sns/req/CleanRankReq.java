/*
 * Sends a room id to the emotional-song clearRank path on the new server and parses the reply into
 * a ResultInfo. The request flags combine the user-id flag with one literal bit.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.ResultInfo;

public class CleanRankReq extends HttpTaskV2ErrorToast<ObjectValueParser<ResultInfo>> {

    /**
     * must = true marks this parameter as required for the request.
     */
    @HttpParam(must = true)
    private long roomId;

    @Override
    public int getRequestFlags() {
        // 0x80 is OR-ed in as a literal bit next to the named user-id flag.
        return HttpTaskV2.NormalParam.userIdFlags|0x80;
    }

    @Override
    public ObjectValueParser<ResultInfo> createParser() {
        return new ObjectValueParser<ResultInfo>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/clearRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
