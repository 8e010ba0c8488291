/*
 * Asks whether a user is an ordinary member of this team; on a successful reply, it records that
 * user's id in the static CommonSetting.potentialUserId.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 校验用户是否是本团队的普通用户
 */
public class CheckPotentialUserReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private long userId;

    public CheckPotentialUserReq(Context context, long userId, IHttpCallback<RcParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
            @Override
            protected void onResult(long TagCode) {
                // Only a successful reply writes the id; a failure leaves any earlier
                // potentialUserId in place.
                if (isSuccess()) {
                    CommonSetting.getInstance();
                    // The qualified this reaches the request's own userId field, not a member of
                    // the parser.
                    CommonSetting.potentialUserId = CheckPotentialUserReq.this.userId;
                }
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/rtc/user";
    }
}
