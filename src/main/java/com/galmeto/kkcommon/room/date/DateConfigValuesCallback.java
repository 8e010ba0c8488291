/*
 * Copies the value list from a successful config-by-key response into the manager's unsorted list.
 * Failed responses, other parser types and a null config info leave the manager unchanged.
 */
package com.galmeto.kkcommon.room.date;

import com.galmeto.kkcommon.sns.http.parser.GetConfigInfoByKeyParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.DateConfigInfo;

class DateConfigValuesCallback implements IHttpCallback<Parser> {

    /**
     * Must be set before any response arrives, because onResponse uses it without a null check.
     */
    DateDataManager manager;

    @Override
    public void onResponse(Parser parser) throws Exception {
        if(parser instanceof GetConfigInfoByKeyParser && parser.isSuccess()) {
            GetConfigInfoByKeyParser p = (GetConfigInfoByKeyParser) parser;
            DateConfigInfo info = p.configInfo;
            if(info != null) {
                manager.configValues = info.valueList;
            }
        }
    }
}
