/*
 * Fetches the list of all hosts from the listAllCompere path. The constructor passes context and
 * callback to HttpTaskV2, and each createParser call yields a new SongHostListParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.httpparser.SongHostListParser;

public class SongGetHostListReq extends HttpTaskV2<SongHostListParser> {
    public SongGetHostListReq(Context context, IHttpCallback<SongHostListParser> iHttpCallback) {
        super(context, iHttpCallback);
    }

    @Override
    public SongHostListParser createParser() {
        return new SongHostListParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/listAllCompere";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
