/*
 * Requests the socket address for one room. buildUrl turns roomId into a query URL, logs it and
 * returns it; only when ReleaseConfig.isTestEnv is set does it first pass the URL through
 * Util.resolveHostIp. GetRoomSocketParser reads the reply. equals and hashCode extend the base
 * class versions with roomId, so two requests for the same room compare equal and hash alike.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.http.parser.GetRoomSocketParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

public class GetRoomSocketReq extends HttpTaskWithErrorToast<GetRoomSocketParser> {

    private long roomId;
    /**
     * Kept here as well as passed to super because buildUrl needs it for host resolution in the
     * test environment.
     */
    private Context context;

    public GetRoomSocketReq(Context context, long roomId, IHttpCallback<GetRoomSocketParser> callback) {
        super(context, callback);
        this.context = context;
        this.roomId = roomId;
    }

    @Override
    public GetRoomSocketParser createParser() {
        return new GetRoomSocketParser();
    }

    @Override
    public String buildUrl() {
        String resolvedUrl = HttpRequestFormer.buildIdQueryUrl(roomId);
        if (ReleaseConfig.isTestEnv) {
            resolvedUrl = Util.resolveHostIp(resolvedUrl, context);
        }
        Log.logNetwork("hsw", "request socket url" + resolvedUrl);
        return resolvedUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;
        GetRoomSocketReq reqParams = (GetRoomSocketReq) o;
        return roomId == reqParams.roomId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by XORing its high and low halves. For roomId
        // 0x100000002 that gives 1 XOR 2 = 3.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    @Override
    public boolean isRunImmediate() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 123;
    }

    @Override
    public boolean isDebugOnly() {
        return false;
    }
}
