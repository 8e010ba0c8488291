/*
 * Requests one page of the entity give list from the new HTTP server, paged by start and num, and
 * parses it into a PackageOrderList. It adds the coupon error set after the inherited errors and
 * sends a literal flag value rather than the named user id and token constants.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.PackageOrderList;

public class GetPackageCommodityListReq extends HttpTaskV2ErrorToast<ObjectValueParser<PackageOrderList>> {

    /**
     * This field is public, unlike num, so callers can set the page offset directly.
     */
    @HttpParam
    public int start;
    @HttpParam
    private int num;


    @Override
    public ObjectValueParser<PackageOrderList> createParser() {
        return new ObjectValueParser<PackageOrderList>() { };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getEntityGiveList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
