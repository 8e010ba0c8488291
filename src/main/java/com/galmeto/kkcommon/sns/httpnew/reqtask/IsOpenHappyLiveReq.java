/*
 * Parameterless HttpTaskV2ErrorToast request to /pk/getHappyLiveInfo on HTTP_SERVER_NEW, whose
 * reply is parsed into IsHappyLiveData.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.IsHappyLiveData;

public class IsOpenHappyLiveReq extends HttpTaskV2ErrorToast<ObjectValueParser<IsHappyLiveData>> {

    public IsOpenHappyLiveReq() {
    }

    @Override
    public ObjectValueParser<IsHappyLiveData> createParser() {
        // The empty anonymous body keeps IsHappyLiveData as a recorded type argument of the parser
        // subclass.
        return new ObjectValueParser<IsHappyLiveData>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/getHappyLiveInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
