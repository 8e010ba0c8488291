/*
 * Fetches the current user's popup settings from the new HTTP server and parses them into a
 * PopupSettingInfo. It extends HttpTaskV2 directly rather than HttpTaskV2ErrorToast, and it passes
 * error codes 0 and 10 to the base class as ignored.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.PopupSettingInfo;

public class GetPopupSettingReq extends HttpTaskV2<ObjectValueParser<PopupSettingInfo>> {

    public GetPopupSettingReq(IHttpCallback<ObjectValueParser<PopupSettingInfo>> httpCallback) {
        super(httpCallback);
    }

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<PopupSettingInfo> createParser() {
        return new ObjectValueParser<PopupSettingInfo>(){};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A new array is built on each call, so a caller that changes the returned array does not
        // affect later calls.
        return new long[]{0L, 10L};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/user/getPopupSetting";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
