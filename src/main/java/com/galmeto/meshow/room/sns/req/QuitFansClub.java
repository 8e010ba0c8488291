package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * Request that leaves a fan club; roomId and actorId are sent as request parameters along with the
 * user id and token flags.
 */
public class QuitFansClub extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    long roomId;
    @HttpParam
    long actorId;


    /**
     * set which request param you want upload
     * */
    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    /**
     * set an parser to parse the server response
     * */
    @Override
    public RcParser createParser() {
        // An anonymous subclass of RcParser, so the response is read with the parser's default
        // handling.
        return new RcParser() {
        };
    }

    @Override
    protected String getServerUrl() {
        // Sent to the SG server instead of the default base URL.
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    /**
     * if want to override the default desc, then please return desc
     * which begins with '/'
     * */
    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/quitFanClub";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
