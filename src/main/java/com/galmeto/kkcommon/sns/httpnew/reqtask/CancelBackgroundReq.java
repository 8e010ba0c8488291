/*
 * Cancels the room background image for the current user: the constructor fills roomSource from
 * the shared user profile, and the overrides give the base task its flags, parser, server and
 * path.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 取消房间背景图
 */
public class CancelBackgroundReq extends HttpTaskV2ErrorToast<RcParser> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    /**
     * 房间来源，无用户资料时为 1
     */
    @HttpParam
    private int roomSource;

    public CancelBackgroundReq(Context context) {
        super(context);
        // Falls back to 1 when CommonSetting has no user profile; the value is read only once
        // here, so later profile changes do not reach a request that already exists.
        roomSource = CommonSetting.getInstance().getUserProfile() == null ? 1 : CommonSetting.getInstance().getUserProfile().getRoomSource();
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/cancelBackground";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
