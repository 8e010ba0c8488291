/*
 * Loads the party room mode list through the shared config-by-key request. It asks for the key
 * partyRoomMode and parses the reply into Values, a list of PartyMode entries, each with a name,
 * two icons and a room mode number. The result is marked cacheable.
 */
package com.galmeto.meshow.http;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetConfigInfoByKey;

import java.util.ArrayList;

/**
 * 派对房模式配置信息
 */
public class GetPartyRoomModeConfig extends GetConfigInfoByKey<GetPartyRoomModeConfig.Values>{

    @Override
    public ObjectValueParser<Values> createParser() {
        return new ObjectValueParser<Values>() {
            @Override
            protected void onParsed(Values values) {
                super.onParsed(values);
                if (null != values && null != values.value && values.value.size() > 0){
                    values.value.get(0);
                }
            }
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getConfigKey() {
        return "partyRoomMode";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class Values {
        public ArrayList<PartyMode> value;
    }

    @Keep
    public static class PartyMode {
        public String name;
        public String icon;
        public int roomMode;
        public String smallIcon;
    }
}
