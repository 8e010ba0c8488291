/*
 * Fetches the config entry under hvSwitch and, while parsing it, sets the static Global.enableLog
 * from the first item of the returned list.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.ArrayList;

/**
 * 排行榜开关配置
 */
public class GetRankSwitchConfig extends GetConfigInfoByKey<GetRankSwitchConfig.Values> {

    public GetRankSwitchConfig(Context context, IHttpCallback<ObjectValueParser<Values>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<Values> createParser() {
        return new ObjectValueParser<Values>() {

            @Override
            protected void onParsed(Values values) {
                super.onParsed(values);
                if (values != null && values.value != null) {
                    if (values.value.size() > 0 && values.value.get(0) != null) {
                        // enableLog becomes true only when the first item's hvSwitch is 0, so
                        // [{hvSwitch:0}] gives true and [{hvSwitch:1}] gives false. A null holder,
                        // a null or empty list, or a null first item leaves the flag unchanged.
                        Global.enableLog = values.value.get(0).hvSwitch == 0;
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
        return "hvSwitch";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class Values {
        public ArrayList<RankSwitch> value;
    }

    @Keep
    public static class RankSwitch {
        public int hvSwitch;
    }
}
