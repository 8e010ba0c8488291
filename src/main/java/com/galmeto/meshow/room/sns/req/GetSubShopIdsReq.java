/*
 * Requests the sub-shop ids mapped to a certified actor from /liveshop/getSubShopIds on the
 * HTTP_SERVER_NEW server, and parses the reply with SubShopIdsParser. actorId is the only
 * @HttpParam input.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.SubShopIdsParser;

/**
 * 获取认证主播映射的子店铺
 */
public class GetSubShopIdsReq extends HttpTaskV2ErrorToast<SubShopIdsParser> {
    @HttpParam
    private long actorId;

    /**
     * The only place in this class that sets actorId. If it is not called before the request is
     * built, actorId stays 0.
     */
    public void setActorId(long actorId) {
        this.actorId = actorId;
    }

    @Override
    public SubShopIdsParser createParser() {
        return new SubShopIdsParser();
    }
    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base registrations come first, and the coupon error set is added after them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }
    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getSubShopIds";
    }
}
