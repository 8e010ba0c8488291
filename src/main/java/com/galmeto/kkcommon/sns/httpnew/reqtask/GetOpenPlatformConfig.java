/*
 * Fetches the config entry stored under the key erhaiConf and parses its value into a list of
 * OpenPlatformMagic.PlatformResource items held in Values.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.List;

public class GetOpenPlatformConfig extends GetConfigInfoByKey<GetOpenPlatformConfig.Values> {

    public GetOpenPlatformConfig(IHttpCallback<ObjectValueParser<Values>> callback) {
        super(callback);
    }

    @Override
    public ObjectValueParser<Values> createParser() {
        return new ObjectValueParser<Values>() {
        };
    }

    @Override
    public String getConfigKey() {
        return "erhaiConf";
    }

    @Override
    public boolean isDebugOnly() {
        return false;
    }

    @Keep
    public static class Values {
        public List<OpenPlatformMagic.PlatformResource> value;
    }

}
