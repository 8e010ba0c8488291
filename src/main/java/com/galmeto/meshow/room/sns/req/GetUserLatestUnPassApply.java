/*
 * Requests "/liveshop/getUserLatestUnPassApply" from HTTP_SERVER_NEW, not the HTTP_SERVER_SG host
 * that the off-shelves liveshop request uses. It parses the reply with UserLatestUnPassApplyParser
 * and adds the coupon errors to the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.UserLatestUnPassApplyParser;

public class GetUserLatestUnPassApply extends HttpTaskV2ErrorToast<UserLatestUnPassApplyParser> {

    @Override
    public UserLatestUnPassApplyParser createParser() {
        // The parsing uses a dedicated parser class rather than an ObjectValueParser, so the
        // reading logic lives in UserLatestUnPassApplyParser.
        return new UserLatestUnPassApplyParser();
    }

    @Override
    public void buildErrors(ErrorBuilder builder) {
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
        return "/liveshop/getUserLatestUnPassApply";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
