/*
 * Request task for the actorDistributeProduct path of the live shop API on the NEW server. It
 * carries a product id and a distribute rate and parses the reply into DistributeInfo. Both fields
 * are public so callers can set them directly.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.DistributeInfo;

public class SetDistributeProductReq extends HttpTaskV2ErrorToast<ObjectValueParser<DistributeInfo>> {
    @HttpParam
    public long productId;
    @HttpParam
    public int distributeRate;

    @Override
    public int getRequestFlags() {
        // Only the user id flag is requested, without the token flag that several sibling requests
        // add.
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<DistributeInfo> createParser() {
        return new ObjectValueParser<DistributeInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/productManage/actorDistributeProduct";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
