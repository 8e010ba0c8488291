/*
 * Fetches the PK task list for one task type from the new HTTP server and parses it into a
 * PKTaskListInfo object, using the same literal flag value as the order requests.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.PKTaskListInfo;

public class GetPKTaskListReq extends HttpTaskV2ErrorToast<ObjectValueParser<PKTaskListInfo>> {
    /**
     * Task type, sent as the only request parameter.
     */
    @HttpParam
    private int taskType;

    @Override
    public ObjectValueParser<PKTaskListInfo> createParser() {
        return new ObjectValueParser<PKTaskListInfo>() {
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
        return "/pk/taskList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
