/*
 * Queries the one-to-one room server for the current user and parses the reply with
 * GetPomeloSocketParser, using the plain HttpTask base.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.httpparser.GetPomeloSocketParser;

public class GetPomeloSocketAddress extends HttpTask<GetPomeloSocketParser> {

    @Override
    public GetPomeloSocketParser createParser() {
        return new GetPomeloSocketParser();
    }

    @Override
    public String buildUrl() {
        // The user id is appended with no separator, so any slash must already end the configured
        // URL.
        return MeshowServerConfig.ONE_TO_ONE_ROOM__SERVER.getUrl() + CommonSetting.getInstance().getUserId();
    }

    @Override
    public int getRequestType() {
        return 0;
    }
}
