/*
 * Builds a HttpTaskV2 request that sends the isTimeKeep flag as an @HttpParam, together with the
 * user id and token flags. The reply is read into an ObjectValueParser for UserTeenagerModeInfo.
 * The target is the HTTP_SERVER_NEW server URL with the /setting/teenager/getUserTeenagerModeInfo
 * path.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserTeenagerModeInfo;

/**
 * 获取用户青少年模式信息
 */
public class GetUserTeenagerModeInfoReq extends HttpTaskV2<ObjectValueParser<UserTeenagerModeInfo>> {

    /**
     * 是否是定时唤起
     */
    @HttpParam
    private boolean isTimeKeep;

    /**
     * The callback comes first and the flag second, the reverse of most constructors in these
     * request classes, which end with the callback.
     */
    public GetUserTeenagerModeInfoReq(IHttpCallback<ObjectValueParser<UserTeenagerModeInfo>> callback, boolean isTimeKeep) {
        super(callback);
        this.isTimeKeep = isTimeKeep;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<UserTeenagerModeInfo> createParser() {
        return new ObjectValueParser<UserTeenagerModeInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/teenager/getUserTeenagerModeInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
