/*
 * Fetches one page of the ladder chart from HTTP_SERVER_NEW and parses it into UserRankMatchs.
 * After parsing, each entry's relative portrait is turned into a full path by prefixing it with
 * the pathPrefix from the same response. Callers therefore receive portraits they can use
 * directly. The page index and the page size are fixed when the task is constructed.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.struct.UserRankMatchs;

import java.util.ArrayList;

public class GetLadderChartReq extends HttpTaskV2ErrorToast<ObjectValueParser<UserRankMatchs>> {

    /**
     * The constructor stores pageIndex and countPerPage as given. This class does not check their
     * range.
     */
    @HttpParam
    private int pageIndex;

    @HttpParam
    private int countPerPage;

    public GetLadderChartReq(Context context, int pageIndex, int countPerPage, IHttpCallback<ObjectValueParser<UserRankMatchs>> callback) {
        super(context, callback);
        this.pageIndex = pageIndex;
        this.countPerPage = countPerPage;
    }


    @Override
    public ObjectValueParser<UserRankMatchs> createParser() {

        return new ObjectValueParser<UserRankMatchs>() {
            @Override
            protected void onParsed(UserRankMatchs userRankMatchs) {
                if (null != userRankMatchs) {
                    String pathPrefix = userRankMatchs.pathPrefix;
                    ArrayList<UserRankMatchInfo> seasonStrongestKingList = userRankMatchs.ladderChart;
                    if (null != seasonStrongestKingList && seasonStrongestKingList.size() > 0) {
                        for (UserRankMatchInfo seasonStrongestKingInfo : seasonStrongestKingList) {
                            if (null != seasonStrongestKingInfo && (!TextUtils.isEmpty(seasonStrongestKingInfo.portrait) && !"null".equals(seasonStrongestKingInfo.portrait))) {
                                seasonStrongestKingInfo.portrait = pathPrefix + seasonStrongestKingInfo.portrait;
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
    protected String getOverrideDesc() {
        return "/pk/ladderChart";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
