/*
 * Request task that posts barrage content for a room to the sendBarrage path on the SG server and
 * parses the reply into BooleanData. Its four annotated fields are private and have no setters in
 * this class. It forces the HTTP method to POST and supplies its own list of error codes to
 * ignore.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BooleanData;

public class SendBarrageReq extends HttpTaskV2ErrorToast<ObjectValueParser<BooleanData>> {

    @HttpParam
    private long originalId;
    @HttpParam
    private long roomId;
    @HttpParam
    private String content;
    @HttpParam
    private boolean svipEmotion;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<BooleanData> createParser() {
        // The empty braces make an anonymous subclass, which records BooleanData in its generic
        // superclass signature where a plain instance would not.
        return new ObjectValueParser<BooleanData>() {
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Each call builds a fresh array that holds 0 together with the two service codes.
        return new long[] {0L, 50002001, 50002002};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/mall/sendBarrage";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
