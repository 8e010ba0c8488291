/*
 * Takes the value list from a successful config-by-key response, stores it as the manager's sorted
 * list and sorts it in place by ascending updateTime. Failed responses, other parser types and a
 * null config info leave the manager unchanged.
 */
package com.galmeto.kkcommon.room.date;

import com.galmeto.kkcommon.sns.http.parser.GetConfigInfoByKeyParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.DateConfigInfo;
import com.galmeto.kkcommon.struct.DateConfigValueInfo;

import java.util.Collections;
import java.util.Comparator;

class DateSortedConfigValuesCallback  implements IHttpCallback<Parser> {

    DateDataManager manager;

    @Override
    public void onResponse(Parser parser) throws Exception {
        if(parser instanceof GetConfigInfoByKeyParser && parser.isSuccess()) {
            GetConfigInfoByKeyParser p = (GetConfigInfoByKeyParser) parser;
            DateConfigInfo info = p.configInfo;
            if(info != null) {
                manager.sortedConfigValues = info.valueList;
                // The list is sorted after the assignment, so the stored reference is the
                // response's own list, reordered. Collections.sort is stable, so entries with
                // equal updateTime keep their response order.
                Collections.sort(manager.sortedConfigValues, new Comparator<DateConfigValueInfo>() {
                    @Override
                    public int compare(DateConfigValueInfo o1, DateConfigValueInfo o2) {
                        if (o1.updateTime == o2.updateTime) {
                            return 0;
                        }
                        // For updateTime 5 against 9 this returns -1, so the entry updated at 5
                        // comes first.
                        return o1.updateTime < o2.updateTime ? -1 : 1;
                    }
                });
            }
        }
    }
}
