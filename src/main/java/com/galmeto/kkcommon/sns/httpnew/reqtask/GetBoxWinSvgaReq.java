/*
 * Reads the kkBoxWin config through GetConfigInfoByKey into a BoxWinConfig holding a list of
 * Items, each carrying one resource string. Responses are cacheable.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;

import java.util.List;

public class GetBoxWinSvgaReq extends GetConfigInfoByKey<GetBoxWinSvgaReq.BoxWinConfig> {

    @Keep
    public static class Item {
        public String resource;
    }

    @Keep
    public static class BoxWinConfig {
        public List<Item> value;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public ObjectValueParser<BoxWinConfig> createParser() {
        // The anonymous subclass keeps BoxWinConfig as a concrete type argument that can be read
        // at runtime.
        return new ObjectValueParser<BoxWinConfig>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getConfigKey() {
        return "kkBoxWin";
    }

}
