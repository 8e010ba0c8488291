/*
 * Fetches the middle icon configuration from the HTTP_SERVER_NEW server and parses it into
 * MiddleIconConfigBean. As a side effect of parsing, it copies the icon, url and title into
 * MeshowSetting. There are two constructors, one with no arguments and one taking a Context and a
 * callback. The parser writes the settings in both cases, so a request built without a callback
 * still updates them. The request flags are given as the raw value 16.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.struct.MiddleIconConfigBean;

public class GetMiddleIconReq extends HttpTaskV2<ObjectValueParser<MiddleIconConfigBean>> {

    @Override
    public ObjectValueParser<MiddleIconConfigBean> createParser() {
        return new ObjectValueParser<MiddleIconConfigBean>() {
            @Override
            protected void onParsed(MiddleIconConfigBean json) {
                // The base parser handling runs first, and only then are the settings written.
                super.onParsed(json);
                // Settings are written only when both json and getMiddleIcon() are present.
                if (json != null && json.getMiddleIcon() != null) {
                    // All three values come from the middle icon object and are passed on exactly
                    // as they are, so a partly filled icon still overwrites each setting, null
                    // fields included.
                    MeshowSetting.getInstance().setConfigMiddleIcon(json.getMiddleIcon().icon);
                    MeshowSetting.getInstance().setConfigMiddleUrl(json.getMiddleIcon().url);
                    MeshowSetting.getInstance().setConfigMiddleTitle(json.getMiddleIcon().title);
                }
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    public GetMiddleIconReq() {
    }

    public GetMiddleIconReq(Context context, IHttpCallback<ObjectValueParser<MiddleIconConfigBean>> cb) {
        super(context, cb);
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }


    @Override
    protected String getOverrideDesc() {
        return "/config/middleicon/getUserMiddleIcon";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
