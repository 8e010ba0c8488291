/*
 * Requests a page of invitation income detail under /friend/get/invitation/income/detail, with the
 * user id and token flags set, and parses the data value as InviteDetailListInfo.
 * GetInviteMemberListReq uses the same result type and differs from this class only in its path.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.InviteDetailListInfo;

public class GetInviteEarningListReq extends HttpTaskV2ErrorToast<DataValueParser<InviteDetailListInfo>> {

    @HttpParam
    private int pageIndex;
    @HttpParam
    private int pageSize;

    /**
     * The OR of the two flag sets asks for both the user id and the token.
     */
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<InviteDetailListInfo> createParser() {
        return new DataValueParser<InviteDetailListInfo>() {};
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/get/invitation/income/detail";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
