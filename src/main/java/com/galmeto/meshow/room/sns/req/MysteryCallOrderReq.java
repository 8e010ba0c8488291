/*
 * Looks up one order by orderId through HtmlRequestFormer's room-prop status URL. The reply is
 * parsed into the same MysteryCallInfo type that MysteryCallInfoReq uses.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.MysteryCallInfo;

public class MysteryCallOrderReq extends HttpTaskWithErrorToast<ObjectValueParser<MysteryCallInfo>> {

    /**
     * This field has no setter here; it is read only when buildUrl runs.
     */
    private long orderId;

    @Override
    public ObjectValueParser<MysteryCallInfo> createParser() {
        return new ObjectValueParser<MysteryCallInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRoomPropStatusUrl(orderId);
    }

    /**
     * Lists 0 and four further result codes as ignored by the base class. Any code not in this
     * list goes through the inherited error handling.
     */
    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{
                0L,
                51130601L,
                51130602L,
                51130203L,
                51130204L,
        };
    }

    @Override
    public int getRequestType() {
        return 51011306;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
