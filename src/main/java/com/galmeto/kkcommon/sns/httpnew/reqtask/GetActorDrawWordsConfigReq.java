/*
 * Reads the config entry stored under the key actorDrawWordsConfig through the GetConfigInfoByKey
 * base. It parses the entry into a list of talk entries, and responses are marked cacheable.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.struct.WelfareLotterySetTalkInfo;

import java.util.ArrayList;

public class GetActorDrawWordsConfigReq extends GetConfigInfoByKey<GetActorDrawWordsConfigReq.WelfareLotterySetTalkList> {

    @Keep
    public static class WelfareLotterySetTalkList {
        public ArrayList<WelfareLotterySetTalkInfo> value;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public ObjectValueParser<WelfareLotterySetTalkList> createParser() {
        // The anonymous subclass keeps WelfareLotterySetTalkList as a concrete type argument that
        // can be read at runtime.
        return new ObjectValueParser<WelfareLotterySetTalkList>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getConfigKey() {
        return "actorDrawWordsConfig";
    }

}
