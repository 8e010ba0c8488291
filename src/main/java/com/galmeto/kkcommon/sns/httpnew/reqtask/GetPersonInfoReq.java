/*
 * Requests a user's personal homepage info by otherUserId from the SG server and parses it into a
 * NameCardInfo with ProfileParser. After parsing, if CommonSetting says the card belongs to the
 * current user, the code logs it, saves it through CommonSetting and sends an immediate -900
 * message via HttpMessageDump. Equality and hashing add otherUserId on top of the base class.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.Log;

/**
 * 获取个人信息
 */
public class GetPersonInfoReq extends HttpTaskV2ErrorToast<ProfileParser> {

    @HttpParam
    private long otherUserId;

    public GetPersonInfoReq(Context context, long otherUserId, IHttpCallback<ProfileParser> callback) {
        super(context, callback);
        this.otherUserId = otherUserId;
        // Sets the inherited retryRequested flag on every request of this type.
        this.retryRequested = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetPersonInfoReq that = (GetPersonInfoReq) o;
        return otherUserId == that.otherUserId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves, so id 0x100000002
        // gives 3, then mixes it into the base hash using a factor of 31.
        return super.hashCode() * 31 + (int)(otherUserId ^ (otherUserId >>> 32) );
    }

    @Override
    public ProfileParser createParser() {
        return new ProfileParser() {

            @Override
            protected void afterParse(NameCardInfo nameCardInfo) {
                // 保存用户信息到本地
                if (nameCardInfo != null && CommonSetting.getInstance().isMySelf(nameCardInfo.getUserId())) {
                    Log.logTaskMessage(GetPersonInfoReq.this.tag, "====0723 ViewNameCardReq afterParse saveMyProfile");
                    CommonSetting.getInstance().saveMyProfile(nameCardInfo);
                    HttpMessageDump.getInstance().sendImmediate(-900);
                }
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/personalHomePage/getInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
