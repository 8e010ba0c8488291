/*
 * Queries the sortlive check-right path on the SG server with only the user-id common parameter
 * flag and maps the reply into a BooleanData object.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BooleanData;

public class CheckRightReq extends HttpTaskV2ErrorToast<ObjectValueParser<BooleanData>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<BooleanData> createParser() {
        // The empty anonymous subclass records BooleanData as a concrete type argument of its
        // generic superclass, where reflection can recover it. A plain new
        // ObjectValueParser<BooleanData>() would lose that type to erasure.
        return new ObjectValueParser<BooleanData>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/sortlive/sortlive/checkRight";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
