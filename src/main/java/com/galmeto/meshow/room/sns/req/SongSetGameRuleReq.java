/*
 * Posts new game-rule text to the setGameRules path as the content parameter and reads the reply
 * with an RcParser. It pairs with SongGetGameRuleReq, which reads the rules back by roomId.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class SongSetGameRuleReq extends HttpTaskV2<RcParser> {

    /**
     * Free text; the class sets no length limit or null check on it.
     */
    @HttpParam
    private String content;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Adds 1021 to the shared 0 and 1000 through 1019 set, built anew on each call.
        return new long[]{0, 1000, 1001, 1002, 1003, 1004,
                1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018,
                1019, 1021
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/setGameRules" +
                "";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
