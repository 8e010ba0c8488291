/*
 * Fetches the PK rich list from the new HTTP server and parses it into a PKRichInfo.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.PKRichInfo;

/**
 * 获取财气榜
 */
public class GetRichList extends HttpTaskV2ErrorToast<ObjectValueParser<PKRichInfo>> {

    /**
     * The parameter named parser is the IHttpCallback, and it is passed straight to the base
     * class.
     */
    public GetRichList(Context context, IHttpCallback<ObjectValueParser<PKRichInfo>> parser) {
        super(context, parser);
    }

    @Override
    public int getRequestFlags() {
        // Sends only the nullable user-id flag, without the token flag that other requests here
        // add.
        return HttpTaskV2.NormalParam.userIdNullableFlags;
    }

    @Override
    public ObjectValueParser<PKRichInfo> createParser() {
        return new ObjectValueParser<PKRichInfo>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/richList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
