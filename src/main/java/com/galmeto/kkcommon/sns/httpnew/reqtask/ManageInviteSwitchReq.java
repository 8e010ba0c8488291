/*
 * An HttpTaskV2ErrorToast request to /setting/user/setSwitchToBeAdmin on HTTP_SERVER_NEW. It
 * carries one caller-supplied int, open, asks for the user-id and token flags, and reads only a
 * result code through RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class ManageInviteSwitchReq extends HttpTaskV2ErrorToast<RcParser>
{

    public ManageInviteSwitchReq(Context context, int open, IHttpCallback<RcParser> callback)
    {
        super(context, callback);
        // Stored exactly as given; no range check is made, so any int value reaches the field.
        this.open = open;
    }

    @HttpParam
    private int open;

    @Override
    public int getRequestFlags()
    {
        // Bitwise OR merges the two NormalParam flags into one mask, so both are requested
        // together.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser()
    {
        return new RcParser();
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/setting/user/setSwitchToBeAdmin";
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
