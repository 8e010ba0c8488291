/*
 * Fetches a page of FansClubListData from "/fanApi/kkFanClub/getUserFanInfoList" on
 * HTTP_SERVER_SG. It sends the user-id and token flags plus pageIndex, countPerPage and
 * filterExpireTime as @HttpParam values. Its error handling adds the fans-group errors on top of
 * the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.FansClubListData;

public class GetUserFanInfoListReq extends HttpTaskV2ErrorToast<ObjectValueParser<FansClubListData>> {

    /**
     * One annotation covers both pageIndex and countPerPage, since Java applies a field annotation
     * to every variable in that declaration.
     */
    @HttpParam
    private int pageIndex, countPerPage;
    @HttpParam
    private boolean filterExpireTime;


    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<FansClubListData> createParser() {
        return new ObjectValueParser<FansClubListData>() {
        };
    }

    @Override
    public void buildErrors(ErrorBuilder builder) {
        super.buildErrors(builder);
        // Called after super.buildErrors, so the base entries are kept and the fans-group ones are
        // added alongside them.
        ErrorFactoryV2.addFansGroupErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/getUserFanInfoList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
