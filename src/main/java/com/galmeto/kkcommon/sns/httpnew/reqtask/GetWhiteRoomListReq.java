/*
 * Builds a HttpTaskV2 request that sends whiteType as an @HttpParam to /config/white/userIdList on
 * the HTTP_SERVER_NEW server and parses the reply with WhiteRoomListParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.WhiteRoomListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class GetWhiteRoomListReq extends HttpTaskV2<WhiteRoomListParser> {

    @HttpParam
    private int whiteType;

    /**
     * Only a Context is passed to the base class, so this constructor attaches no callback.
     */
    public GetWhiteRoomListReq(Context context, int whiteType) {
        super(context);
        this.whiteType = whiteType;
    }

    @Override
    public WhiteRoomListParser createParser() {
        return new WhiteRoomListParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/white/userIdList";
    }
}
