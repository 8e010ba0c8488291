/*
 * Reads the newGiftCpConf configuration through the getConfigInfoByKey request and marks it
 * cacheable. When the reply is parsed, it copies the background and circle strings of the first
 * entry into Global.appDataPath and Global.externalPath. The reply arrives as a Values wrapper
 * around a list of CpBgInfo entries, each holding those two strings.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;

import java.util.ArrayList;

public class GetGiftCpBackgroundConfig extends GetConfigInfoByKey<GetGiftCpBackgroundConfig.Values> {

    @Override
    public ObjectValueParser<Values> createParser() {
        return new ObjectValueParser<Values>() {
            @Override
            protected void onParsed(Values value) {
                super.onParsed(value);
                // A null reply, a null or empty list, or a null first entry leaves both Global
                // fields as they were. Entries after the first are ignored.
                if (value != null) {
                    ArrayList<CpBgInfo> bgList = value.value;

                    if (bgList != null && bgList.size() > 0) {
                        CpBgInfo bgInfo = value.value.get(0);
                        if (bgInfo != null) {
                            // Both assignments read the same first entry, so the two Global values
                            // always change together.
                            Global.appDataPath = value.value.get(0).background;
                            Global.externalPath= value.value.get(0).circle;
                        }
                    }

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
        return "newGiftCpConf";
    }


    @Keep
    public static class Values {
        public ArrayList<CpBgInfo> value;
    }

    @Keep
    public static class CpBgInfo {
        public String background;
        public String circle;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
