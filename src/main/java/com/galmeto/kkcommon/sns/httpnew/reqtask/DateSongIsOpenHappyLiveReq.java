/*
 * Fetches happy-live information for a room from the emotional song service, sending no fields of
 * its own and parsing the reply into IsHappyLiveData.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.IsHappyLiveData;

public class DateSongIsOpenHappyLiveReq extends HttpTaskV2ErrorToast<ObjectValueParser<IsHappyLiveData>> {
    public DateSongIsOpenHappyLiveReq(Context context, IHttpCallback<ObjectValueParser<IsHappyLiveData>> callback) {
        // The context and callback both go straight to the base task; nothing else is set up.
        super(context, callback);
    }

    @Override
    public ObjectValueParser<IsHappyLiveData> createParser() {
        return new ObjectValueParser<IsHappyLiveData>() {

        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        // The path carries the service name before the room endpoint.
        return "/kk-sc-emotional-song-server/room/getHappyLiveInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
