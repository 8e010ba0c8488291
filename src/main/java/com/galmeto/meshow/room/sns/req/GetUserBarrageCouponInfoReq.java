/*
 * Requests "/profileSecurity/mall/getUserBarrageCouponInfo" from HTTP_SERVER_SG with the user-id
 * and token flags, and parses the reply into UserBarrageData. It declares no @HttpParam fields, so
 * those flags are the only per-request input it adds.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.UserBarrageData;

public class GetUserBarrageCouponInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<UserBarrageData>> {

    @Override
    public int getRequestFlags() {
        // The bitwise OR sets both named flag bits at once, so both flags are requested together
        // rather than just one.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<UserBarrageData> createParser() {
        return new ObjectValueParser<UserBarrageData>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/mall/getUserBarrageCouponInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
