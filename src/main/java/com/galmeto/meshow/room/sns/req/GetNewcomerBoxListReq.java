/*
 * Declares a V2 request for a box list: it targets the HTTP_SERVER_NEW address, names its path in
 * getOverrideDesc, holds roomId as an @HttpParam field and parses the reply as one
 * NewcomerListInfo object.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.NewcomerListInfo;

public class GetNewcomerBoxListReq extends HttpTaskV2ErrorToast<ObjectValueParser<NewcomerListInfo>> {

    @HttpParam
    private long roomId;

    @Override
    public ObjectValueParser<NewcomerListInfo> createParser() {
        return new ObjectValueParser<NewcomerListInfo>() {

        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Raw flag value, not built from the NormalParam constants that most of the other V2
        // requests here combine.
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/newUserBox/newUserBox/getBoxList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
