/*
 * Requests a room's status by room id from the roomStatusDTOList path on HTTP_SERVER_SG and parses
 * the reply into one roomStateList object. Like GetRealApkDownloadUrlReq, it extends HttpTaskV2
 * directly and does not override getRequestFlags.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.roomStateList;

public class GetRoomStatusReq extends HttpTaskV2<ObjectValueParser<roomStateList>> {

    @HttpParam
    private long roomId;

    public GetRoomStatusReq(Context context, long roomId, IHttpCallback<ObjectValueParser<roomStateList>> callback) {
        super(context, callback);
        this.roomId = roomId;
    }

    @Override
    public ObjectValueParser<roomStateList> createParser() {
        return new ObjectValueParser<roomStateList>(){};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/roomApi/room/roomStatusDTOList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
