/*
 * Sends a POST to the new HTTP server asking it to make the given user the compere of a song room,
 * and parses the reply with an RcParser. The caller's context and callback go straight to
 * HttpTaskV2. The compere id is the only request field this class declares.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 设置主持人
 */
public class SongSetHostReq extends HttpTaskV2<RcParser> {

    /**
     * Set once in the constructor with no setter, so each compere id needs a new request object.
     */
    @HttpParam
    private long compereId; //主持人用户id

    public SongSetHostReq(Context context, IHttpCallback<RcParser> callback, long compereId) {
        super(context, callback);
        this.compereId = compereId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Twenty-one codes in all: 0 plus every value from 1000 through 1019 inclusive.
        return new long[]{0L, 1000L, 1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L, 1012L,
                1013L, 1014L, 1015L, 1016L, 1017L, 1018L, 1019L};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        // Fixed literal flag value 144 rather than a combination of HttpTaskV2.NormalParam
        // constants.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/setCompere";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
