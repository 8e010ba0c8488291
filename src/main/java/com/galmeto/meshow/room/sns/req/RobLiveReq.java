package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BooleanData;

/**
 * Sends type and sortLiveId to "/sortlive/sortlive/robLive" on the HTTP_SERVER_SG host and parses
 * the reply into a BooleanData object. Song-rob error messages from ErrorFactoryV2 are registered
 * after the base errors.
 */
public class RobLiveReq extends HttpTaskV2ErrorToast<ObjectValueParser<BooleanData>> {

    // 抢麦类型
    @HttpParam
    public int type;
    // 要排第几
    @HttpParam
    public long sortLiveId;


    @Override
    public int getRequestFlags() {
        // Only userIdFlags is set. Every other NormalParam-based flag set in these requests also
        // ORs in tokenFlags.
        return NormalParam.userIdFlags ;
    }

    @Override
    public ObjectValueParser<BooleanData> createParser() {
        // The empty braces make an anonymous subclass, which keeps BooleanData recorded as the
        // type argument of its generic superclass, where it can be read at runtime.
        return new ObjectValueParser<BooleanData>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addSongRobErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/sortlive/sortlive/robLive";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
