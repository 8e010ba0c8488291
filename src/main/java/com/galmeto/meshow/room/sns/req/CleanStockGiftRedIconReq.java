/*
 * Sends a list of gift ids to the gift storehouse remove path on the new server and reads only the
 * result code. It extends HttpTaskV2 directly instead of the error-toast variant, and it turns on
 * needSignature.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

import java.util.ArrayList;

public class CleanStockGiftRedIconReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private ArrayList<Integer> giftIds;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/gift/storehouse/remove";
    }
}
