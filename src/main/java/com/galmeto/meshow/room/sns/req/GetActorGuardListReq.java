/*
 * Fetches the guard list of the actor in actorId from /guard/getActorGuards on the HTTP_SERVER_NEW
 * host, parsed by ActorGuardInfosParser. equals and hashCode extend the base class's versions with
 * actorId, so two requests compare equal only if the base fields and actorId both agree.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.ActorGuardInfosParser;

public class GetActorGuardListReq extends HttpTaskV2ErrorToast<ActorGuardInfosParser> {
    @HttpParam
    private long actorId;

    @Override
    public ActorGuardInfosParser createParser() {
        return new ActorGuardInfosParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetActorGuardListReq req = (GetActorGuardListReq) o;

        // With a positive actorId, two requests match only on equal ids. Otherwise they match only
        // when the other side's actorId is 0, so a request with -5 equals one with 0 but not
        // another with -5.
        return actorId > 0 ? actorId == req.actorId : req.actorId == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The cast keeps only the low 32 bits of the long actorId before it is mixed into the
        // superclass hash with the usual multiplier 31.
        result = 31 * result + (int) actorId;
        return result;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/guard/getActorGuards";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
