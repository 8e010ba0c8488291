/*
 * Loads the client channel list from a URL built from channelName and parses it with
 * NewChannelParser. The request is identified by a fixed request type and a fixed cache version,
 * and it counts as debug-only. Equality and hashing combine the superclass result with the enabled
 * flag.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.NewChannelParser;

public class GetChannelListNewReq extends HttpTask{
   private boolean enabled;
   private String channelName;

    @Override
    public boolean isCacheable() {
        return super.isCacheable();
    }

    @Override
    public String buildUrl(){
        return HtmlRequestFormer.getClientConfigUrl(channelName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true;
        }
        if (o == null || getClass() != o.getClass()) { return false;
        }

        if (!super.equals(o)) { return false;
        }

        GetChannelListNewReq that = (GetChannelListNewReq) o;

        // Beyond the class and superclass checks only enabled is compared. hashCode mixes in the
        // same flag, adding 1 for true and 0 for false after multiplying the superclass hash by
        // 31, so the two stay consistent.
        if (enabled != that.enabled) { return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode()*31 + (enabled ? 1 : 0);
    }

    @Override
    public Parser createParser(){
        return new NewChannelParser();
    }

    @Override
    public int getRequestType(){
        return 50001004;
    }


    @Override
    public int getCacheVersion(){
        return 60000;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
