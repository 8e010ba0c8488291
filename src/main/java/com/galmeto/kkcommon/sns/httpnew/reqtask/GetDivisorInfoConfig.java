/*
 * Reads the divisorInfo configuration through the shared getConfigInfoByKey request. Once the
 * reply is parsed, it copies the divisor, decimalPlaces and roundingFlag of the first DivisorBean
 * into static fields on Global. Other code that reads those fields sees the new values only after
 * this parse completes.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.struct.DivisorBean;

import java.util.ArrayList;

public class GetDivisorInfoConfig extends GetConfigInfoByKey<GetDivisorInfoConfig.Values> {

    @Override
    public ObjectValueParser<Values> createParser() {
        return new ObjectValueParser<Values>() {
            @Override
            protected void onParsed(Values values) {
                super.onParsed(values);
                ArrayList<DivisorBean> dataList = values.value;
                // A null or empty list, or a null first entry, leaves the Global fields untouched.
                // Only element 0 is used, even when the reply holds several.
                if (dataList != null && dataList.size() > 0) {
                    DivisorBean bean = dataList.get(0);
                    if (bean != null) {
                        Global.maxCount = bean.divisor;
                        Global.appFlag = bean.decimalPlaces;
                        Global.defaultMode = bean.roundingFlag;
                    }
                }
            }
        };
    }

    @Override
    public String getConfigKey() {
        return "divisorInfo";
    }

    @Keep
    public static class Values {
        public ArrayList<DivisorBean> value;
    }
}
