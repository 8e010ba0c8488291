/*
 * Reads the lucky draw pan configuration through GetConfigInfoByKey. It asks for the
 * tenyuanLotterConfig key and parses the result into Values, whose value field holds the list of
 * LuckyDrawPanStruct entries.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.LuckyDrawPanStruct;

import java.util.List;

public class GetLuckyDrawPanConfigReq extends GetConfigInfoByKey<GetLuckyDrawPanConfigReq.Values> {

    public GetLuckyDrawPanConfigReq(Context context, IHttpCallback<ObjectValueParser<Values>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<Values> createParser() {
        return new ObjectValueParser<Values>() {
        };
    }

    @Override
    public String getConfigKey() {
        return "tenyuanLotterConfig";
    }

    @Keep
    public static class Values {
        public List<LuckyDrawPanStruct> value;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
