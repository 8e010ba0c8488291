/*
 * Requests every suit from /profileSecurity/userSuit/getAllSuit and parses the data as a list of
 * DressUpInfo. The request has no parameters of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.DressUpInfo;

public class GetAllDressUpReq extends HttpTaskV2ErrorToast<DataListParser<DressUpInfo>> {

    @Override
    public DataListParser<DressUpInfo> createParser() {
        // The anonymous subclass keeps DressUpInfo as a readable type argument for the list
        // parser.
        return new DataListParser<DressUpInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/userSuit/getAllSuit";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
