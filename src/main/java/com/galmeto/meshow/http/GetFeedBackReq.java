/*
 * Submits user feedback: the text, the contact, the numeric feedback type and a DeviceInfo all go
 * to HtmlRequestFormer.getFeedbackUrl to form the request URL. The reply is parsed by an RcParser
 * under request type code 10007001.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

//反馈
public class GetFeedBackReq extends HttpTaskWithErrorToast<RcParser> {

    /**
     * None of these four fields is annotated. In this class each one is used only as an argument
     * to the feedback URL builder.
     */
    private String content;
    private String contact;
    private int feedbackType;
    private DeviceInfo deviceInfo;

    /**
     * The callback comes second here, before the feedback values, unlike requests that take it
     * last.
     */
    public GetFeedBackReq(Context context, IHttpCallback<RcParser> callback, String content, String contact, int feedbackType, DeviceInfo deviceInfo) {
        super(context, callback);
        this.content = content;
        this.contact = contact;
        this.feedbackType = feedbackType;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFeedbackUrl(content, contact, feedbackType, deviceInfo);
    }

    @Override
    public int getRequestType() {
        return 10007001;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
