/*
 * Requests a room's game rules from the getGameRules path and parses the reply into a
 * GameRuleBean. It overrides neither getHttpMethod nor getRequestFlags, so both come from
 * HttpTaskV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.struct.GameRuleBean;

public class SongGetGameRuleReq extends HttpTaskV2<ObjectValueParser<GameRuleBean>> {

    @HttpParam
    private long roomId;

    @Override
    public ObjectValueParser<GameRuleBean> createParser() {
        // The empty braces create an anonymous subclass, which keeps GameRuleBean in its generic
        // superclass where reflection can read it; a plain new ObjectValueParser<GameRuleBean>()
        // would lose that type to erasure.
        return new ObjectValueParser<GameRuleBean>() {};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 1000, 1001, 1002, 1003, 1004,
                1005, 1006, 1007, 1008, 1009,1010,1011,1012,1013,1014,1015,1016,1017,1018,
                1019
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/getGameRules" +
                "";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
