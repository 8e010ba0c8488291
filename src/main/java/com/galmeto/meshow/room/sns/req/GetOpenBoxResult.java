/*
 * Requests the result of opening a box: buildUrl combines the openBoxId field with the user id
 * read from MeshowSetting, and OpenBoxParser reads the reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.OpenBoxParser;

public class GetOpenBoxResult extends HttpTaskWithErrorToast<OpenBoxParser>{
    String openBoxId;

    @Override
    public OpenBoxParser createParser() {
        return new OpenBoxParser();
    }

    @Override
    public String buildUrl() {
        // The user id is fetched from the MeshowSetting singleton each time buildUrl runs, not
        // stored in the task.
        return HtmlRequestFormer.getTicketReceiveUrl(openBoxId, MeshowSetting.getInstance().getUserId());
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L, 40000007L};
    }

    @Override
    public int getRequestType() {
        return 86000053;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
