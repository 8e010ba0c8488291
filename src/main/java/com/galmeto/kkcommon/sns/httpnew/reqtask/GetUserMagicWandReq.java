/*
 * Fetches the magic wand data for a user from HttpRequestFormer.buildUserDataUrl(userId). The
 * reply is parsed into UserMagicAuthority, which holds hasMagicWand, magicWandTimes and usedTimes.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class GetUserMagicWandReq extends HttpTaskWithErrorToast<ObjectValueParser<GetUserMagicWandReq.UserMagicAuthority>> {

    private long userId;


    @Override
    public ObjectValueParser<UserMagicAuthority> createParser() {
        return new ObjectValueParser<UserMagicAuthority>() {

        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUserDataUrl(userId);
    }

    @Override
    public int getRequestType() {
        return 51011301;
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class UserMagicAuthority{

        public boolean hasMagicWand;

        public int magicWandTimes;

        public int usedTimes;
    }
}
