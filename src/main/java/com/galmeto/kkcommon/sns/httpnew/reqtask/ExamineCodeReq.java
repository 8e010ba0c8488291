/*
 * Fetches the dynamic code configuration from the status URL and parses it into an
 * ExamineCodeBean, with the callback handed to the base task.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ExamineCodeBean;

/**
 * 动态码配置
 *
 */
public class ExamineCodeReq extends HttpTask<ObjectValueParser<ExamineCodeBean>> {

    public ExamineCodeReq(IHttpCallback<ObjectValueParser<ExamineCodeBean>> callback) {
        super(callback);
    }

    @Override
    public ObjectValueParser<ExamineCodeBean> createParser() {
        return new ObjectValueParser<ExamineCodeBean>() {

        };
    }

    @Override
    public String buildUrl() {
        // It takes no fields, so the URL depends on nothing set on the instance.
        return HttpRequestFormer.buildStatusUrl();
    }

    @Override
    public int getRequestType() {
        return 10007005;
    }
}
