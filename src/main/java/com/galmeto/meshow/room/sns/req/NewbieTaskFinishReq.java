/*
 * Sends a newbie-task request for taskId to the new-user task URL that HtmlRequestFormer builds,
 * and parses the reply with NewbieTaskFinishParser. taskId has no setter here and is read only
 * when buildUrl runs.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.NewbieTaskFinishParser;

public class NewbieTaskFinishReq extends HttpTaskWithErrorToast<NewbieTaskFinishParser> {
    private int taskId;

    @Override
    public NewbieTaskFinishParser createParser() {
        return new NewbieTaskFinishParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewUserTaskUrl(taskId);
    }

    @Override
    public int getRequestType() {
        return 52050302;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
