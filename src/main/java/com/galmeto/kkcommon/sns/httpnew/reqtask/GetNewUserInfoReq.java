/*
 * Fetches new-user information as a NewUserInfo, sending both the user-id and token flags. Each
 * parsed result is stored in the CommonSetting singleton, so other code can read it later without
 * another request. The task overrides neither getServerUrl nor isDebugOnly, so both are inherited.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.NewUserInfo;

/**
 * @Description 获取新手信息
 */

public class GetNewUserInfoReq extends HttpTaskV2ErrorToast<DataValueParser<NewUserInfo>> {
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<NewUserInfo> createParser() {
        return new DataValueParser<NewUserInfo>() {
            @Override
            protected void onDataParsed(NewUserInfo newUserInfo) {
                // The superclass hook runs first. The value is then passed to setNewUserInfo each
                // time this hook runs.
                super.onDataParsed(newUserInfo);
                CommonSetting.getInstance().setNewUserInfo(newUserInfo);
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/newUser/getNewUserInfo";
    }
}
