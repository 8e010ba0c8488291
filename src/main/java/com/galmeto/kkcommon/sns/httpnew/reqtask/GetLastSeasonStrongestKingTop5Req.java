/*
 * Fetches the previous season's strongest-king ranking for an actor into SeasonStrongestKingInfos,
 * along with that actor's own last-season ladder entry. After parsing, both the portrait of every
 * ladderChart entry and the portrait of lastSeasonActorLadder get the response's pathPrefix in
 * front. The one-argument constructor sets actorId; the no-arg constructor leaves it at 0.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.SeasonStrongestKingInfo;
import com.galmeto.kkcommon.struct.SeasonStrongestKingInfos;

import java.util.ArrayList;

public class GetLastSeasonStrongestKingTop5Req extends HttpTaskV2ErrorToast<ObjectValueParser<SeasonStrongestKingInfos>> {

    @HttpParam
    private long actorId;

    public GetLastSeasonStrongestKingTop5Req() {
    }

    public GetLastSeasonStrongestKingTop5Req(long actorId) {
        this.actorId = actorId;
    }


    @Override
    public ObjectValueParser<SeasonStrongestKingInfos> createParser() {

        return new ObjectValueParser<SeasonStrongestKingInfos>() {
            @Override
            protected void onParsed(SeasonStrongestKingInfos seasonStrongestKingInfos) {
                if (null != seasonStrongestKingInfos) {
                    String pathPrefix = seasonStrongestKingInfos.pathPrefix;
                    ArrayList<SeasonStrongestKingInfo> seasonStrongestKingList = seasonStrongestKingInfos.ladderChart;
                    if (null != seasonStrongestKingList && seasonStrongestKingList.size() > 0) {
                        for (SeasonStrongestKingInfo seasonStrongestKingInfo : seasonStrongestKingList) {
                            if (null != seasonStrongestKingInfo && (!TextUtils.isEmpty(seasonStrongestKingInfo.portrait) && !"null".equals(seasonStrongestKingInfo.portrait))) {
                                seasonStrongestKingInfo.portrait = pathPrefix + seasonStrongestKingInfo.portrait;
                            }
                        }
                    }
                    // This entry sits outside ladderChart, so it gets its own check. It is still
                    // rewritten when the list is null or empty. The same rules apply: null, an
                    // empty portrait, or the text "null" leave it unchanged; a prefix of "p/" and
                    // "x.png" give "p/x.png".
                    SeasonStrongestKingInfo seasonStrongestKingInfo = seasonStrongestKingInfos.lastSeasonActorLadder;
                    if (null != seasonStrongestKingInfo && (!TextUtils.isEmpty(seasonStrongestKingInfo.portrait) && !"null".equals(seasonStrongestKingInfos.lastSeasonActorLadder.portrait))) {
                        seasonStrongestKingInfos.lastSeasonActorLadder.portrait = pathPrefix + seasonStrongestKingInfos.lastSeasonActorLadder.portrait;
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
        return "/pk/lastSeasonStrongestKingTop5";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
