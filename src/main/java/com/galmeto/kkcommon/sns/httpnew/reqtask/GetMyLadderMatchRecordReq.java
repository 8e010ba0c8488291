/*
 * Fetches one user's ladder match record from HTTP_SERVER_NEW as a UserRankMatchInfo. After
 * parsing, the record's portrait is prefixed with the record's own pathPrefix. Two error codes are
 * also handed to the base class through getIgnoredErrorCodes.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;

public class GetMyLadderMatchRecordReq extends HttpTaskV2ErrorToast<ObjectValueParser<UserRankMatchInfo>> {

    @HttpParam
    private long userId;

    public GetMyLadderMatchRecordReq(Context context, long userId, IHttpCallback<ObjectValueParser<UserRankMatchInfo>> callback) {
        super(context, callback);
        this.userId = userId;
    }


    @Override
    public ObjectValueParser<UserRankMatchInfo> createParser() {
        return new ObjectValueParser<UserRankMatchInfo>() {
            @Override
            protected void onParsed(UserRankMatchInfo userRankMatchs) {
                if (null != userRankMatchs) {
                    String pathPrefix = userRankMatchs.pathPrefix;
                    if (null != userRankMatchs && (!TextUtils.isEmpty(userRankMatchs.portrait) && !"null".equals(userRankMatchs.portrait))) {
                        userRankMatchs.portrait = pathPrefix + userRankMatchs.portrait;
                    }
                }
            }
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 10001002L};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/myLadderMatchRecord";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
