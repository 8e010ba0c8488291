/*
 * Follow action between two users as an error-toast HTTP task. The constructors store the acting
 * user id and the target id. buildUrl turns them into the follow URL, and createParser gives each
 * run a new FollowParser. equals and hashCode extend the base class's versions with userId only.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class FollowReq extends HttpTaskWithErrorToast<FollowParser> {

    private long userId;
    private long targetId;

    /**
     * Builds the task without a callback; the second constructor also hands a callback to the base
     * task.
     */
    public FollowReq(Context context, long userId, long targetId) {
        super(context);
        this.userId = userId;
        this.targetId = targetId;
    }

    public FollowReq(Context context, long userId, long targetId, IHttpCallback<FollowParser> callback) {
        super(context, callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public FollowParser createParser() {
        return new FollowParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildFollowUrl(userId, targetId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Beyond the base class's equality, two follow tasks match when their userId is equal;
        // targetId is not compared.
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;

        FollowReq followReq = (FollowReq) o;

        return userId == followReq.userId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit userId into 32 bits by XOR-ing its high and low halves, so equal tasks
        // hash alike; for example, userId 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public synchronized boolean isCanceled() {
        super.isCanceled();
        return false;
    }

    @Override
    public int getRequestType() {
        return 10003001;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
