/*
 * Asks for a user's setting permissions of a given type, with errors shown by the
 * HttpTaskV2ErrorToast base. The type field is sent as an @HttpParam, and the request flags add
 * the user id and token. The server URL comes from MeshowServerConfig.HTTP_SERVER_NEW and the path
 * /setting/user/getUserSettingPermission comes from getOverrideDesc.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserSettingPermissionInfo;

public class GetUserSettingPermissionReq extends HttpTaskV2ErrorToast<ObjectValueParser<UserSettingPermissionInfo>> {

    @HttpParam
    private int type;

    public GetUserSettingPermissionReq(Context context, int type, IHttpCallback<ObjectValueParser<UserSettingPermissionInfo>> callback) {
        super(context, callback);
        this.type = type;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<UserSettingPermissionInfo> createParser() {
        // Created as an anonymous subclass with an empty body, so the UserSettingPermissionInfo
        // type argument is recorded in the subclass declaration instead of being erased.
        return new ObjectValueParser<UserSettingPermissionInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/getUserSettingPermission";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
