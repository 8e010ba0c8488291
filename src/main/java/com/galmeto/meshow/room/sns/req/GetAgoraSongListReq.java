/*
 * Fetches a song list filtered by name from /config/getAgoraSongList on the HTTP_SERVER_NEW host,
 * sending the user-id flag. The whole reply object is parsed into AgoraSongList.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.AgoraSongList;

public class GetAgoraSongListReq extends HttpTaskV2ErrorToast<ObjectValueParser<AgoraSongList>> {
    @HttpParam
    private String name;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<AgoraSongList> createParser() {
        // The empty braces create an anonymous subclass, so the AgoraSongList type argument stays
        // in the class's generic superclass and can be read at run time.
        return new ObjectValueParser<AgoraSongList>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getAgoraSongList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
