package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.struct.UserNewsComment;

/**
 * App message request of type -65519 whose parser carries the given comment as its extra.
 */
class DynamicDetailAdapter$6 extends AppMsgReq {
    UserNewsComment newsComment;

    @Override
    public AppMsgParser createParser() {
        AppMsgParser parser = new AppMsgParser();
        parser.setExtra(newsComment);
        return parser;
    }

    @Override
    public int getRequestType() {
        return -65519;
    }
}
