/*
 * Loads a visitor's stored gift list from the HTTP_SERVER_NEW host at the /gift/storehouse/list
 * path. It asks the base class for the user id flag and a signature, and hands its context to each
 * VisitorStockGiftListParser it creates.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.sns.httpparser.VisitorStockGiftListParser;

public class GetVisitorStockGiftListReq extends HttpTaskV2<VisitorStockGiftListParser> {

    /**
     * Given to the parser as is, so each parser is built with whatever this field holds, null
     * included.
     */
    private Context context;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public VisitorStockGiftListParser createParser() {
        return new VisitorStockGiftListParser(context);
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
        return "/gift/storehouse/list";
    }
}
