/*
 * Fetches feature-switch settings and writes the parsed result into the shared AppConfig as a side
 * effect of parsing, so later readers of the config see it without going through a callback.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.struct.AppLimitList;

/**
 * 获取功能开关配置
 */
public class AppLimitReq extends HttpTaskV2<ObjectValueParser<AppLimitList>> {

    @Override
    public ObjectValueParser<AppLimitList> createParser() {
        return new ObjectValueParser<AppLimitList>() {
            @Override
            protected void onParsed(AppLimitList item) {
                // Each parsed result replaces the global app limit list.
                AppConfig.getInstance().getConfig().setAppLimitList(item);
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    public String getRequestTag() {
        return "M/10";
    }

    @Override
    protected String getOverrideDesc() {
        // Both function names go in one comma-separated query value inside the path itself.
        return "/config/function/isEnable?functionName=APP_HOME_SECTION,BARRAGE_DISPLAY";
    }
}
