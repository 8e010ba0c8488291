/*
 * Requests a page of background entries from the newer server at /setting/user/getBackgroundList.
 * The constructor fills the three @HttpParam fields, taking roomSource from the current user
 * profile. Replies are parsed into BackgroundList.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.BackgroundList;

public class GetBackgroundListReq extends HttpTaskV2ErrorToast<ObjectValueParser<BackgroundList>> {

    @HttpParam
    private int start;

    @HttpParam
    private int num;

    @HttpParam
    private int roomSource;


    /**
     * Note the argument order: num comes before start, the reverse of the field order.
     */
    public GetBackgroundListReq(Context mContext, int num, int start, IHttpCallback<ObjectValueParser<BackgroundList>> callback) {
        super(mContext, callback);
        this.num = num;
        this.start = start;
        // roomSource falls back to 1 when no user profile is loaded; otherwise it copies the
        // profile's room source. getUserProfile is read twice, once for the null test and once for
        // the value.
        this.roomSource = CommonSetting.getInstance().getUserProfile() == null ? 1 : CommonSetting.getInstance().getUserProfile().getRoomSource();
    }

    @Override
    public int getRequestFlags() {
        // Uses the shared user-id flag set from HttpTaskV2.NormalParam instead of a literal flag
        // number.
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<BackgroundList> createParser() {
        return new ObjectValueParser<BackgroundList>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/getBackgroundList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
