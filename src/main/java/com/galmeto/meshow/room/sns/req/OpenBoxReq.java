/*
 * Opens the box named by boxCode in a room and parses the reply with OpenBoxParser. It extends
 * plain HttpTask rather than an error-toast variant. The URL is built from the box code, the
 * current user id, roomId and actorId.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.OpenBoxParser;

/**
 * 开启某个宝箱
 */
public class OpenBoxReq extends HttpTask<OpenBoxParser> {
    long roomId;
    long actorId;
    String boxCode;

    @Override
    public OpenBoxParser createParser() {
        return new OpenBoxParser();
    }

    @Override
    public String buildUrl() {
        // The user id is read from the MeshowSetting singleton each time the URL is built; it is
        // not stored on the request.
        return HtmlRequestFormer.getTicketSendUrl(boxCode, MeshowSetting.getInstance().getUserId(), roomId, actorId);
    }

    @Override
    public int getRequestType() {
        return 86000054;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
