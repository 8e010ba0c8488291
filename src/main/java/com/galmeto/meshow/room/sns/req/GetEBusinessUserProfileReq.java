/*
 * Fetches a shop user's profile by roleUserId from the newer HTTP server and parses it into
 * EBusinessUserProfile. In onParsed, the portrait path is completed by putting pathPrefix in front
 * of it when a prefix is present. Errors use the base entries plus the coupon set, and the request
 * is debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.EBusinessUserProfile;

/**
 * 获取电商用户资料
 */
public class GetEBusinessUserProfileReq extends HttpTaskV2ErrorToast<ObjectValueParser<EBusinessUserProfile>> {

    @HttpParam
    private long roleUserId;

    @Override
    public ObjectValueParser<EBusinessUserProfile> createParser() {
        return new ObjectValueParser<EBusinessUserProfile>() {
            @Override
            protected void onParsed(EBusinessUserProfile obj) {
                // The prefix is skipped when it is null, empty or the literal text null. Otherwise
                // a pathPrefix of img/ and a portrait of a.jpg give img/a.jpg.
                if (!TextUtils.isEmpty(obj.pathPrefix) && !"null".equals(obj.pathPrefix)) {
                    obj.portrait = obj.pathPrefix + obj.portrait;
                }
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errBuilder) {
        super.buildErrors(errBuilder);
        ErrorFactoryV2.addCouponErrors(errBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/userProfile";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
