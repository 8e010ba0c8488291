/*
 * Fetches MysteryCallInfo from the pay-status URL that HtmlRequestFormer builds. It takes no
 * parameters. Its request type sits next to the order lookup's, and both parse the same result
 * type.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.MysteryCallInfo;

public class MysteryCallInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<MysteryCallInfo>> {

    @Override
    public ObjectValueParser<MysteryCallInfo> createParser() {
        return new ObjectValueParser<MysteryCallInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getPayStatusUrl();
    }

    @Override
    public int getRequestType() {
        return 51011305;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
