/*
 * Request that puts on or takes off a dress-up suit, with the result parsed by a DataValueParser
 * of OperateUserDressUpResultInfo. The operation and suitId passed to the constructor are stored
 * in private HttpParam fields and sent to the upOrOffSuit path. Nothing changes them after
 * construction, so each instance carries one fixed operation on one suit.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.OperateUserDressUpResultInfo;

/**
 * 穿戴 或 卸下 装扮
 *
 */
public class OperateUserDressUpReq extends HttpTaskV2ErrorToast<DataValueParser<OperateUserDressUpResultInfo>> {

    @HttpParam
    private int operation;
    @HttpParam
    private long suitId;

    public OperateUserDressUpReq(Context context, int operation, long suitId, IHttpCallback<DataValueParser<OperateUserDressUpResultInfo>> callback) {
        super(context, callback);
        this.operation = operation;
        this.suitId = suitId;
    }

    @Override
    public int getRequestFlags() {
        // Combines the userId and token flags with a bitwise OR, so both are requested together;
        // most other requests here return a single literal instead.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<OperateUserDressUpResultInfo> createParser() {
        // The anonymous subclass keeps OperateUserDressUpResultInfo readable as a type argument at
        // runtime.
        return new DataValueParser<OperateUserDressUpResultInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/userSuit/upOrOffSuit";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
