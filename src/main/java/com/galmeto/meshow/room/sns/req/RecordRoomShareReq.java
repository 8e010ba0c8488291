/*
 * Records one successful room share. The constructor fills the @HttpParam fields, and the
 * overridden hooks send them, with needSignature set to true, to "/share/shareRoom" on the
 * HTTP_SERVER_NEW host with the flag value 16. The class extends HttpTaskV2ErrorToast without a
 * type argument, so createParser returns the raw Parser type while the callback is typed for
 * RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 统计分享成功数据
 */
public class RecordRoomShareReq extends HttpTaskV2ErrorToast {
    @HttpParam
    int sharePlatform;
    @HttpParam
    long shareSourceId;
    @HttpParam
    int shareType;
    @HttpParam
    String sharelink;
    @HttpParam
    String shareReason;

    public RecordRoomShareReq(Context context, int sharePlatform, long shareSourceId, int shareType, long shareLink, long shareReason, IHttpCallback<RcParser> callback) {
        super(context, callback);
        this.sharePlatform = sharePlatform;
        this.shareSourceId = shareSourceId;
        this.shareType = shareType;
        // Only share types 5 and 6 set sharelink and shareReason, each turned from its long
        // argument into decimal text; for example, shareLink 42 becomes "42". For any other type,
        // both fields stay null.
        if (shareType == 5 || shareType == 6) {
            this.sharelink = String.valueOf(shareLink);
            this.shareReason = String.valueOf(shareReason);
        }
    }

    @Override
    public Parser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    public boolean needSignature() {
        return true;
    }


    @Override
    protected String getOverrideDesc() {
        return "/share/shareRoom";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
