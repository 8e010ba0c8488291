/*
 * Declares a V2 request to the HTTP_SERVER_NEW address and a fixed path, carrying nobilityId as an
 * @HttpParam field and reading the reply as one NobilityInfo object.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.NobilityInfo;

public class GetNobilityInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<NobilityInfo>> {

    @HttpParam
    private int nobilityId;

    @Override
    public ObjectValueParser<NobilityInfo> createParser() {
        // The empty anonymous body keeps NobilityInfo in the parser's generic superclass at
        // runtime.
        return new ObjectValueParser<NobilityInfo>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/nobility/getNobilityInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
