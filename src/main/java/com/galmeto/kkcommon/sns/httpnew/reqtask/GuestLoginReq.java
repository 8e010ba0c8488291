/*
 * Guest login on the older HttpTask base with no parameters: the URL comes from
 * HttpRequestFormer.buildDeviceChannelUrl, the request type is 10007006, and an RcParser reads the
 * reply.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class GuestLoginReq extends HttpTask<RcParser> {

    public GuestLoginReq() {

    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildDeviceChannelUrl();
    }

    @Override
    public int getRequestType() {
        return 10007006;
    }

}
