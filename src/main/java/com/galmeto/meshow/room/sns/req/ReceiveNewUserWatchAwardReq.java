package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.NewUserWatchInfo;

/**
 * Claims the new-user watch award; roomSource and watchTime are sent, and the reply data is parsed
 * into a NewUserWatchInfo.
 */
public class ReceiveNewUserWatchAwardReq extends HttpTaskV2ErrorToast<DataValueParser<NewUserWatchInfo>> {

    @HttpParam
    private int roomSource;
    @HttpParam
    private long watchTime;


    /**
     * set which request param you want upload
     * */
    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    /**
     * set an parser to parse the server response
     * */
    @Override
    public DataValueParser<NewUserWatchInfo> createParser() {
        // Anonymous subclass so the generic type NewUserWatchInfo is kept at runtime for the
        // parser to read.
        return new DataValueParser<NewUserWatchInfo>() {
        };
    }

    /**
     * if want to override the default desc, then please return desc which begins with '/'
     * */
    @Override
    protected String getOverrideDesc() {
        // No getServerUrl override, so the base task's default server is used.
        return "/userApi/newUser/receiveWatchAward";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
