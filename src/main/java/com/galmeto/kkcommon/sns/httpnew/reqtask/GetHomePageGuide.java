/*
 * Defines a request task that fetches home-page guide data and parses it into a HomeGuideInfo
 * through a DataValueParser. The HttpTaskV2ErrorToast base class builds the call from the parts
 * overridden here: the base URL from the HTTP_SERVER_SG entry, the fixed path returned by
 * getOverrideDesc, and the request flags.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.HomeGuideInfo;

public class GetHomePageGuide extends HttpTaskV2ErrorToast<DataValueParser<HomeGuideInfo>> {
    public GetHomePageGuide(Context context, IHttpCallback<DataValueParser<HomeGuideInfo>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        // Only the user-id flag is set here, whereas GetManageInviteStateReq and GetNewUserInfoReq
        // also OR in the token flag.
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public DataValueParser<HomeGuideInfo> createParser() {
        return new DataValueParser<HomeGuideInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/wechatGuide/newUser/homePageGuide";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
