/*
 * Sends a chosen background id and room source to "/setting/user/selectBackground" on
 * HTTP_SERVER_NEW and reads a plain result code with RcParser. The request sets the user-id and
 * token flags. Its error table puts the background-deleted entries from ErrorFactoryV2 on top of
 * the inherited ones.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class SelectBackgroundReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long backgroundId;
    @HttpParam
    private int roomSource;

    public SelectBackgroundReq(Context context,
                               long backgroundId,
                               int roomSource) {
        // Only the context goes to the base constructor; no callback is passed here.
        super(context);
        this.backgroundId = backgroundId;
        this.roomSource = roomSource;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/selectBackground";
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }


    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The inherited entries are registered first, and the background-deleted entries are added
        // to the same builder after them.
        super.buildErrors(builder);
        ErrorFactoryV2.addBackgroundDeletedErrors(builder);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
