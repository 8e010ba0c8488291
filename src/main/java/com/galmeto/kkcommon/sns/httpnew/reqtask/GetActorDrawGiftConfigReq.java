/*
 * Reads the config entry stored under the key actorDrawGiftConfig through the GetConfigInfoByKey
 * base. It parses the entry into a list of gift entries, and responses are marked cacheable.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.struct.WelfareLotterySetGiftInfo;

import java.util.ArrayList;

public class GetActorDrawGiftConfigReq extends GetConfigInfoByKey<GetActorDrawGiftConfigReq.WelfareLotterySetGiftList> {

    @Keep
    public static class WelfareLotterySetGiftList {
        public ArrayList<WelfareLotterySetGiftInfo> value;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public ObjectValueParser<WelfareLotterySetGiftList> createParser() {
        // The anonymous subclass keeps WelfareLotterySetGiftList as a concrete type argument that
        // can be read at runtime.
        return new ObjectValueParser<WelfareLotterySetGiftList>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getConfigKey() {
        return "actorDrawGiftConfig";
    }

}
