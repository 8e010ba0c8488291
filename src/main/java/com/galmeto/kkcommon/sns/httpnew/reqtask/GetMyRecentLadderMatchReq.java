/*
 * Fetches the current user's recent ladder matches from HTTP_SERVER_NEW as MyRankMatchRecords. The
 * task has no @HttpParam fields of its own. After parsing, each record's opponentPortrait gets the
 * response's pathPrefix in front, so callers receive full portrait paths.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.MyRankMatchRecordInfo;
import com.galmeto.kkcommon.struct.MyRankMatchRecords;

import java.util.ArrayList;

public class GetMyRecentLadderMatchReq extends HttpTaskV2ErrorToast<ObjectValueParser<MyRankMatchRecords>> {

    @Override
    public ObjectValueParser<MyRankMatchRecords> createParser() {
        return new ObjectValueParser<MyRankMatchRecords>() {
            @Override
            protected void onParsed(MyRankMatchRecords myRankMatchRecords) {
                if (null != myRankMatchRecords) {
                    String pathPrefix = myRankMatchRecords.pathPrefix;
                    ArrayList<MyRankMatchRecordInfo> seasonStrongestKingList = myRankMatchRecords.ladderMatchRecordList;
                    if (null != seasonStrongestKingList && seasonStrongestKingList.size() > 0) {
                        for (MyRankMatchRecordInfo seasonStrongestKingInfo : seasonStrongestKingList) {
                            if (null != seasonStrongestKingInfo && (!TextUtils.isEmpty(seasonStrongestKingInfo.opponentPortrait) && !"null".equals(seasonStrongestKingInfo.opponentPortrait))) {
                                seasonStrongestKingInfo.opponentPortrait = pathPrefix + seasonStrongestKingInfo.opponentPortrait;
                            }
                        }
                    }
                }
            }
        };
    }


    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/myRecentLadderMatch";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
