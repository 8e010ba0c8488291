/*
 * Requests Nobility data from "/nobility/getUserNobilityInfo" on HTTP_SERVER_NEW, with the user-id
 * flag plus the 0x80 bit. The two constructors differ only in whether a Context reaches the
 * superclass.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.Nobility;

public class GetUserNobilityReq extends HttpTaskV2ErrorToast<ObjectValueParser<Nobility>> {

    public GetUserNobilityReq(Context context, IHttpCallback<ObjectValueParser<Nobility>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        // The OR adds bit 0x80 to whatever bits userIdFlags holds; if userIdFlags already contains
        // that bit, the result is unchanged.
        return HttpTaskV2.NormalParam.userIdFlags | 0x80;
    }

    @Override
    public ObjectValueParser<Nobility> createParser() {
        // An anonymous subclass, so Nobility is kept as the parser's generic superclass argument.
        return new ObjectValueParser<Nobility>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }


    /**
     * The context-free variant passes just the callback to the superclass.
     */
    public GetUserNobilityReq(IHttpCallback<ObjectValueParser<Nobility>> callback) {
        super(callback);
    }

    @Override
    protected String getOverrideDesc() {
        return "/nobility/getUserNobilityInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
