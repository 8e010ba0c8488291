/*
 * Sends a phone number and numeric code to the URL from buildDpQueryUrl and reads the result code.
 * getIgnoredErrorCodes lists the codes returned for that purpose.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class RetrieveNewPwdReq extends HttpTaskWithErrorToast<RcParser> {
    private String phone;
    /**
     * Held as a long, so a code typed with leading zeros loses them: "0123" becomes 123.
     */
    private long code;

    public RetrieveNewPwdReq(Context context, IHttpCallback<RcParser> callback, String phone, long code) {
        super(context, callback);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildDpQueryUrl(phone, code);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Two entries: 0 and 5101010703. The second exceeds the int maximum of 2147483647, so any
        // added code of that size needs the L suffix.
        return new long[]{0L, 5101010703L};
    }

    @Override
    public int getRequestType() {
        return 51010107;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
