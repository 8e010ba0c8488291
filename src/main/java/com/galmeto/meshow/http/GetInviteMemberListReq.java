/*
 * Requests a page of invited members under /friend/get/invitation/list, with the user id and token
 * flags set. It parses the data value as InviteDetailListInfo, the same type
 * GetInviteEarningListReq reads for income details.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.InviteDetailListInfo;

public class GetInviteMemberListReq extends HttpTaskV2ErrorToast<DataValueParser<InviteDetailListInfo>> {

    @HttpParam
    private int pageIndex;
    @HttpParam
    private int pageSize;

    @Override
    public int getRequestFlags() {
        // Both flag sets are merged by OR into one mask.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<InviteDetailListInfo> createParser() {
        return new DataValueParser<InviteDetailListInfo>() {};
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/get/invitation/list";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
