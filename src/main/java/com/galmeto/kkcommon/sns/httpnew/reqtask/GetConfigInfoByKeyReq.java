/*
 * Fetches one configuration entry by key from /config/getConfigInfoByKey on the new HTTP server,
 * choosing the parser class from the key itself. Callers set the key through one of three
 * constructors, with or without a context and a callback. createParser maps known keys to
 * dedicated parsers and falls back to GetConfigInfoByKeyParser for any other key. Replies are
 * cacheable, and equality and hash code include the key, so requests for different keys stay
 * distinct.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.BountyNewUserConfigInfoParser;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.GetConfigInfoByKeyParser;
import com.galmeto.kkcommon.sns.http.parser.GetFreeGiftConfigParser;
import com.galmeto.kkcommon.sns.http.parser.GetMatchGameSvgaParser;
import com.galmeto.kkcommon.sns.http.parser.GetNewRechargeConfigParser;
import com.galmeto.kkcommon.sns.http.parser.GetPetResParser;
import com.galmeto.kkcommon.sns.http.parser.GetRechargeConfigParser;
import com.galmeto.kkcommon.sns.http.parser.GetTeamPKVideoParser;
import com.galmeto.kkcommon.sns.http.parser.GetUserLevelUpResourceParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetConfigInfoByKeyReq extends HttpTaskV2ErrorToast<Parser> {

    @HttpParam
    public String key;

    @Override
    public Parser createParser() {
        // A switch on a String calls key.hashCode, so a null key throws NullPointerException here,
        // and key must be set before the parser is created. Matching is exact and case-sensitive:
        // "PetRes" would fall through to the default parser.
        switch (key) {
            case "bountyNewUserCount":
                return new BountyNewUserConfigInfoParser();
            case "newUserConfInfo":
                return new GetRechargeConfigParser();
            // These three keys fall through to one case and share a single parser type.
            case "firstNewUserRechargeConf":
            case "secondNewUserRechargeConf":
            case "newUserRechargeConf":
                return new GetNewRechargeConfigParser();
            case "newUserFreeGiftConf":
                return new GetFreeGiftConfigParser();
            case "userLevelUpResource":
                return new GetUserLevelUpResourceParser();
            case "petRes":
                return new GetPetResParser();
            case "teamPkVideo":
                return new GetTeamPKVideoParser();
            case "roshamboSvga":
                return new GetMatchGameSvgaParser();
            default:
                return new GetConfigInfoByKeyParser();
        }
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    public GetConfigInfoByKeyReq(Context context, String key, IHttpCallback<Parser> iHttpCallback) {
        super(context, iHttpCallback);
        this.key = key;
    }

    public GetConfigInfoByKeyReq(String key, IHttpCallback<Parser> iHttpCallback) {
        super(iHttpCallback);
        this.key = key;
    }

    public GetConfigInfoByKeyReq(String key) {
        this.key = key;
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getConfigInfoByKey";
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetConfigInfoByKeyReq that = (GetConfigInfoByKeyReq) o;

        // The comparison handles null: two requests with null keys are equal, while a null key and
        // a non-null key are not.
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null key contributes 0, which matches the null handling in equals, so equal requests
        // hash alike.
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
