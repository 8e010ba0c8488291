/*
 * Requests the private letter settings from the HTTP_SERVER_NEW server, with the user id and token
 * flags set, and parses them into LetterConfigBean. No constructor is declared, so only the
 * implicit no-argument one exists and no Context or callback is passed in.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.struct.LetterConfigBean;

/**
 * 私信配置
 */
public class GetLetterConfigReq extends HttpTaskV2<ObjectValueParser<LetterConfigBean>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<LetterConfigBean> createParser() {
        return new ObjectValueParser<LetterConfigBean>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/getPrivateLetterConfig";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
