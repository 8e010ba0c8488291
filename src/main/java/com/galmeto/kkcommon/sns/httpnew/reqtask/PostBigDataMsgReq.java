/*
 * A POST to /other/bigdata/message on HTTP_SERVER_SG with two parameters, an int type and a String
 * message, using flag mask 16 and parsed by RcParser. Two nested public classes, SzlmRequest and
 * BigDataMessage, hold plain public fields and are kept from code shrinking.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class PostBigDataMsgReq extends HttpTaskV2<RcParser>
{
    @Keep
    public static class SzlmRequest {
        public int protocol;
        public String pkg;
        public String did;
        SzlmRequest(int protocol,String pkg,String did){
            this.protocol = protocol;
            this.pkg = pkg;
            this.did = did;
        }
    }
    @Keep
    public static class BigDataMessage {
        public String request;
        public String response;
        BigDataMessage(String request,String response) {
            this.request = request;
            this.response = response;
        }
    }
    @HttpParam
    private int type;
    @HttpParam
    private String message;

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

    /**
     * Literal mask 16 rather than named NormalParam flags.
     */
    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/other/bigdata/message";
    }
}
