/*
 * Builds a request for the status URL that HtmlRequestFormer forms from actorId, and hands the
 * reply to ActorPushPermissionParser. equals and hashCode both extend the base versions with
 * actorId, so two requests match only when the base state matches and the actor is the same;
 * isCacheable returns false.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.ActorPushPermissionParser;

public class ActorPushPermissionReq extends HttpTaskWithErrorToast<ActorPushPermissionParser> {
    private long actorId;

    @Override
    public ActorPushPermissionParser createParser() {
        return new ActorPushPermissionParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getActorStatusUrl(actorId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ActorPushPermissionReq that = (ActorPushPermissionReq) o;

        return actorId == that.actorId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by xoring the high half into the low half; for actorId
        // 4294967297 (high half 1, low half 1) this gives 0.
        result = 31 * result + (int) (actorId ^ (actorId >>> 32));
        return result;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public int getRequestType() {
        return 50001019;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
