/*
 * Fetches a user's magic wand state as a MagicSituation, which holds whether the wand is open, its
 * expiry time and the wand id. HttpRequestFormer.buildRoomFlagUrl builds the full URL from the
 * user id fixed at construction. The no-arg constructor leaves that id at 0.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class GetMagicWandUsageSituation extends HttpTaskWithErrorToast<ObjectValueParser<GetMagicWandUsageSituation.MagicSituation>> {
    private long userId;

    public GetMagicWandUsageSituation() {
    }

    public GetMagicWandUsageSituation(long userId) {
        this.userId = userId;
    }

    @Override
    public ObjectValueParser createParser() {
        return new ObjectValueParser<MagicSituation>(){};
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildRoomFlagUrl(userId);
    }

    @Override
    public int getRequestType() {
        return 51011303;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class MagicSituation {
        public String userId;
        public String nickname;
        public boolean isOpenMagicWand;
        public long expireTime;
        public int magicWandId;
    }
}
