/*
 * Sends a room id to the emotional-song clear cp path on the new server and parses the reply into
 * a BooleanResult. Both the user-id and token common parameter flags are set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BooleanResult;

public class CleanCpReq extends HttpTaskV2ErrorToast<ObjectValueParser<BooleanResult>> {


    /**
     * Unlike roomId in CleanRankReq, this parameter is not marked must.
     */
    @HttpParam
    private long roomId;

    @Override
    public int getRequestFlags() {
        // The two named flags are OR-ed into one mask so that both are requested together.
        return HttpTaskV2.NormalParam.userIdFlags|HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<BooleanResult> createParser() {
        return new ObjectValueParser<BooleanResult>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/clear/cp";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
