/*
 * Request task on the V2 error-toast base. It sends the private roomId as an @HttpParam to the
 * /pkApi/newVideoPk/getRoomLinkDetail path and reads the reply with a MultiPKDetailParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.MultiPKDetailParser;

/**
 * 多人 PK 信息
 */
public class GetRoomMultiPKInfoReq extends HttpTaskV2ErrorToast<MultiPKDetailParser> {

    @HttpParam
    private long roomId;

    @Override
    public MultiPKDetailParser createParser() {
        return new MultiPKDetailParser();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pkApi/newVideoPk/getRoomLinkDetail";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
