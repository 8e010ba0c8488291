/*
 * Renames the caller's fan club through /fanApi/kkFanClub/updateFanClubName on HTTP_SERVER_SG and
 * reads back a Boolean. The new name arrives through the constructor, and the user-id and token
 * flags identify the caller. Fan-group error entries are added after the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 粉丝团改名
 */
public class UpdateFanClubNameReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    /**
     * The new club name exactly as passed in; null or empty strings are not rejected here.
     */
    @HttpParam
    private String fanClubName;

    public UpdateFanClubNameReq(Context context, String fanClubName, IHttpCallback<SingleValueParser<Boolean>> callback) {
        super(context, callback);
        this.fanClubName = fanClubName;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // Overrides only the value key, so the parser looks for the Boolean under the reply's
        // "data" entry.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addFansGroupErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/updateFanClubName";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
