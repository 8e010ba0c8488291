/*
 * Submits an audit decision on an actor's application to a family; the URL is built from the
 * family id, actor id, audit result and remark, and an RcParser reads the reply.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorDialog;

public class AuditFamilyApplyActorReq extends HttpTaskWithErrorDialog<RcParser> {

    private long familyId;
    private long actorId;
    private int auditResult;
    private String remark;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The four fields are passed to the URL builder in this order.
        return HttpRequestFormer.buildFamilyCheckUrl(familyId, actorId, auditResult, remark);
    }

    @Override
    public int getRequestType() {
        return 51040102;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
