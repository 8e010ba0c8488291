/*
 * Sends roomId to the program-room check endpoint and reads a single Boolean from the reply field
 * data. No server URL or flags are overridden, so the base defaults apply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class CheckIsProgramRoomReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    @HttpParam
    private long roomId;

    @Override
    public SingleValueParser<Boolean> createParser() {
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                // The Boolean is taken from the reply field named data.
                return "data";
            }
        };
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/roomApi/room/checkIsProgramRoom";
    }
}
