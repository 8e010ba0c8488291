/*
 * A POST to /other/unify/risk/shumei on HTTP_SERVER_SG that carries an event type, an event id and
 * several device identifiers as @HttpParam fields. It uses flag mask 16 and parses the reply with
 * RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class PostShuMeiDataReq extends HttpTaskV2<RcParser>
{
    /**
     * Public static strings naming four events for callers to pick from; this class itself never
     * reads them.
     */
    public static String userPasswordEvent="userPassword";
    public static String phoneOneLoginEvent = "phoneOneLogin";
    public static String phoneMessageEvent = "phoneMessage";
    public static String signupPlatformEvent = "signupPlatform";
    @HttpParam
    private String type;
    @HttpParam
    private String eventId;
    @HttpParam
    private String deviceUId;
    @HttpParam
    private String deviceId;
    @HttpParam
    private String oaid;
    @HttpParam
    private String imei;
    /**
     * A plain field defaulting to null, unlike OpenKKReq, which fills its kkuuid from DeviceInfo
     * when constructed.
     */
    @HttpParam
    private String kkuuid;

    @Override
    public RcParser createParser()
    {
        return new RcParser();
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/other/unify/risk/shumei";
    }
}
