/*
 * An HttpTaskV2 to /setting/device/openDevice on HTTP_SERVER_NEW whose single parameter is the
 * device uuid, with the reply parsed by RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.struct.DeviceInfo;

public class OpenKKReq extends HttpTaskV2<RcParser>
{
    @HttpParam
    public String kkuuid = DeviceInfo.getInstance().uuid;

    @Override
    public RcParser createParser()
    {
        return new RcParser();
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/setting/device/openDevice";
    }
}
