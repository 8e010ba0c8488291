/*
 * Posts a host removal to the removeCompere path and reads the reply with an RcParser. The
 * constructor takes compereId along with the context and callback.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * It overrides no getIgnoredErrorCodes, so the base class's list applies.
 */
public class SongRemoveHostReq extends HttpTaskV2<RcParser> {

    /**
     * host 下麦 compereId
     */
    @HttpParam
    private long compereId;

    /**
     * Stores compereId after the base constructor runs. The id is not checked, so 0 or a negative
     * value is kept as given.
     */
    public SongRemoveHostReq(Context mContext, IHttpCallback<RcParser> iHttpCallback, long compereId) {
        super(mContext, iHttpCallback);
        this.compereId = compereId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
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
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/removeCompere" +
                "";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
