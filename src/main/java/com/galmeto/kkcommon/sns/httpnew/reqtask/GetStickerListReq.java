/*
 * Loads the sticker list from the app config URL and parses it with GetStickerListParser. The
 * class extends the raw HttpTaskWithErrorToast type, while its constructor takes a callback typed
 * for GetStickerListParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.socket.parser.GetStickerListParser;
import com.galmeto.kkcommon.util.Log;

public class GetStickerListReq extends HttpTaskWithErrorToast {

    public GetStickerListReq(IHttpCallback<GetStickerListParser> callback) {
        super(callback);
    }

    @Override
    public GetStickerListParser createParser() {
        return new GetStickerListParser();
    }

    @Override
    public String buildUrl() {
        // Logs the URL under the inherited tag; buildAppConfigUrl is then called a second time for
        // the return value.
        Log.logNetwork(tag, "url:" + HttpRequestFormer.buildAppConfigUrl());
        return HttpRequestFormer.buildAppConfigUrl();
    }

    @Override
    public int getRequestType() {
        return 50001017;
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
