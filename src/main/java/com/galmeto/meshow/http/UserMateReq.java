/*
 * Fetches a UserMateInfo recommendation from "/userApi/newUser/userRecommendDTO" on the
 * HTTP_SERVER_SG host, sending only the user id flag and no token. The request is marked to run
 * immediately. Codes 0, 40000005 and 40000004 are ignored, and 40000006 gets its own message.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.UserMateInfo;

/**
 * 用户匹配
 */
public class UserMateReq extends HttpTaskV2<KKParser<UserMateInfo>> {

    public UserMateReq(IHttpCallback<KKParser<UserMateInfo>> httpCallback) {
        super(httpCallback);
    }

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags;
    }

    @Override
    public KKParser<UserMateInfo> createParser() {
        // This empty anonymous subclass records UserMateInfo in its generic superclass, the usual
        // Java way to keep a type argument readable at runtime.
        return new KKParser<UserMateInfo>() {
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L, 40000005L, 40000004L};
    }

    @Override
    public void buildErrors(ErrorBuilder errorBuilder) {
        super.buildErrors(errorBuilder);
        // The message means "no recommendation at present". It is attached to code 40000006 after
        // the base messages have been built.
        errorBuilder.setMessage(40000006, "当前无推荐");
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public boolean isRunImmediate() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/newUser/userRecommendDTO";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
