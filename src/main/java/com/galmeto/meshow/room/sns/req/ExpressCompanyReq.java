/*
 * Queries an external courier-lookup service with the free text in queryText and parses the reply
 * into an ExpressCompanyBean, using the plain HttpTask base without error toasts.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.struct.ExpressCompanyBean;

public class ExpressCompanyReq extends HttpTask<ObjectValueParser<ExpressCompanyBean>> {
    public String queryText;

    @Override
    public ObjectValueParser<ExpressCompanyBean> createParser() {
        // The empty braces create an anonymous subclass with no overrides.
        return new ObjectValueParser<ExpressCompanyBean>(){};
    }

    @Override
    public String buildUrl() {
        // queryText is appended as it stands after the fixed query prefix, so it must be set
        // before buildUrl runs.
        StringBuilder builder = new StringBuilder().
                append("https://www.kuaidi100.com/autonumber/autoComNum?text=")
                .append(queryText);
        return builder.toString();
    }

    @Override
    public int getRequestType() {
        return 999900003;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
