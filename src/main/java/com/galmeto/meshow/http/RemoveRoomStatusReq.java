/*
 * Removes a room status entry, identified by roomId and extraKey, via
 * /roomApi/room/removeRoomStatus. It extends plain HttpTaskV2 rather than the error-toast variant.
 * It overrides getServerUrl to use the HTTP_SERVER_SG address.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class RemoveRoomStatusReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private long roomId;
    /**
     * Stored as passed in; a null extraKey is kept as null.
     */
    @HttpParam
    private String extraKey;

    public RemoveRoomStatusReq(Context context, long roomId, String extraKey,
                               IHttpCallback<RcParser> callback){
        super(context, callback);
        this.roomId = roomId;
        this.extraKey = extraKey;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return  "/roomApi/room/removeRoomStatus";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
