/*
 * Sends actor level, receive type and rich level to /setting/user/setPrivateLetterConfig on
 * HTTP_SERVER_NEW and reads only the result code with RcParser.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 设置私信配置
 */
public class SetLetterConfigReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private int actorLevel;
    @HttpParam
    private int receiveType;
    @HttpParam
    private int richLevel;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        // Points the request at HTTP_SERVER_NEW, the same server SendDeviceInfoReq uses.
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/setPrivateLetterConfig";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
