/*
 * Requests /lotteryApi/blindBox/getLotteryProb with no fields and parses a list of
 * BindBoxRuleOddsInfo. It does not override getServerUrl, so the inherited server URL applies.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BindBoxRuleOddsInfo;

public class BindBoxRuleOddsReq extends HttpTaskV2ErrorToast<DataListParser<BindBoxRuleOddsInfo>> {

    @Override
    public DataListParser<BindBoxRuleOddsInfo> createParser() {
        return new DataListParser<BindBoxRuleOddsInfo>(){};
    }

    @Override
    protected String getOverrideDesc() {
        return "/lotteryApi/blindBox/getLotteryProb";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
