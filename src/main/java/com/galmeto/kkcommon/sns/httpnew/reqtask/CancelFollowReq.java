/*
 * Unfollows a target user: the id from the constructor feeds both the unfollow URL and the
 * CancelFollowParser, and equals and hashCode extend the base task's identity with that id.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class CancelFollowReq extends HttpTaskWithErrorToast<CancelFollowParser> {
    public CancelFollowReq(Context context, long targetUserId) {
        super(context);
        this.targetUserId = targetUserId;
    }

    private long targetUserId;

    @Override
    public CancelFollowParser createParser() {
        return new CancelFollowParser(targetUserId);
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUnfollowUrl(targetUserId);
    }

    @Override
    public boolean equals(Object object) {
        // self check
        if (this == object)
            return true;
        // Two requests are equal only when the base class says so, their classes match exactly and
        // their target ids match.
        if (super.equals(object) == false)
            return false;
        // type check and cast
        if (getClass() != object.getClass())
            return false;
        CancelFollowReq temp = (CancelFollowReq) object;
        if (targetUserId != temp.targetUserId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Folds the 64-bit id into an int: for 0x100000002, the XOR with its upper half gives
        // 0x100000003, which casts to 3.
        result = prime * result + (int) (targetUserId ^ (targetUserId >>> 32));
        return result;
    }

    @Override
    public int getRequestType() {
        return 10003002;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
