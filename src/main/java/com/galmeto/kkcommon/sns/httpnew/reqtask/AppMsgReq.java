/*
 * Abstract base for fetching messages during initial setup: it fixes the parser to AppMsgParser
 * and sets the debug flag, and its buildUrl returns null.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

/**
 * 初始化设置中获取消息
 *
 */
public abstract class AppMsgReq extends HttpTask<AppMsgParser> {
    @Override
    public AppMsgParser createParser() {
        return new AppMsgParser();
    }

    @Override
    public String buildUrl() {
        return null;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
