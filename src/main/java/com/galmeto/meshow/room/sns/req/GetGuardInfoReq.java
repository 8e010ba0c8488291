/*
 * Fetches guard info for one actor: buildUrl passes actorId to HtmlRequestFormer.getGuardInfoUrl,
 * and an ObjectValueParser turns the reply into a GuardInfosList.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.GuardInfo;

import java.util.ArrayList;

public class GetGuardInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<GetGuardInfoReq.GuardInfosList>> {
    private long actorId;

    @Override
    public ObjectValueParser<GuardInfosList> createParser() {
        // The empty braces make an anonymous subclass, so GuardInfosList is recorded in its
        // generic superclass where reflection can read it; a plain constructor call would lose
        // that type to erasure.
        return new ObjectValueParser<GuardInfosList>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getGuardInfoUrl(actorId);
    }

    @Override
    public int getRequestType() {
        return 20031001;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class GuardInfosList {
        public ArrayList<GuardInfo> guardInfos;
        public String discountDescribe;
    }
}
