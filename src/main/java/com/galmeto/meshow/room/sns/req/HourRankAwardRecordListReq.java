/*
 * Fetches the hour ranking award records from the HTTP_SERVER_NEW host at
 * /rankingstats/getHourAwardRecordList, reading the reply into a HourRankAwardRecordList.
 * queryType is the single @HttpParam field.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.HourRankAwardRecordList;

public class HourRankAwardRecordListReq extends HttpTaskV2ErrorToast<ObjectValueParser<HourRankAwardRecordList>> {

    @HttpParam
    private int queryType;

    @Override
    public ObjectValueParser<HourRankAwardRecordList> createParser() {
        // Anonymous subclass so the HourRankAwardRecordList type argument is kept at runtime.
        return new ObjectValueParser<HourRankAwardRecordList>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rankingstats/getHourAwardRecordList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
