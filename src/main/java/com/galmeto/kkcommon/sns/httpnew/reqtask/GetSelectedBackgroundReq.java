/*
 * Fetches the selected background for a room as a BackgroundList. It gives only a server from
 * MeshowServerConfig.HTTP_SERVER_NEW, a path string and a flag value, rather than a full URL as
 * the HttpTaskWithErrorToast requests do. roomId and roomSource are declared as @HttpParam fields.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.BackgroundList;

public class GetSelectedBackgroundReq extends HttpTaskV2ErrorToast<ObjectValueParser<BackgroundList>> {

    @HttpParam
    private long roomId;

    @HttpParam
    private int roomSource;

    @Override
    public ObjectValueParser<BackgroundList> createParser() {
        // The empty anonymous subclass keeps BackgroundList as a type argument of its generic
        // superclass, where reflection can still read it after erasure.
        return new ObjectValueParser<BackgroundList>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/getSelectedBackground";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
