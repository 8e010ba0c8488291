/*
 * Fetches the actorDrawWinnerSvga configuration through the getConfigInfoByKey request and parses
 * it into a list of animation entries, each holding a url. It also marks its reply cacheable.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;

import java.util.ArrayList;

public class GetDrawWinnerSvgaReq extends GetConfigInfoByKey<GetDrawWinnerSvgaReq.DrawAnimationList> {

    @Override
    public ObjectValueParser<DrawAnimationList> createParser() {
        // The empty anonymous subclass records DrawAnimationList as the parser's generic type
        // argument.
        return new ObjectValueParser<DrawAnimationList>() {};
    }

    @Override
    public boolean isCacheable() {
        return true;
    }


    @Override
    public String getConfigKey() {
        return "actorDrawWinnerSvga";
    }


    @Keep
    public static class DrawAnimationList {
        public ArrayList<DrawAnimationInfo> value;
    }

    @Keep
    public static class DrawAnimationInfo {
        public String url;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
