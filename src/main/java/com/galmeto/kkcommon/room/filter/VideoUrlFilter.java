/*
 * Parses each packet for a room video address. Only when that address is non-empty does it
 * dispatch an app message whose parser carries the whole RoomVideoUrlParser as its extra, with the
 * flag set when the packet type is 10010326. filter returns true even when nothing is dispatched.
 */
package com.galmeto.kkcommon.room.filter;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.sns.socket.parser.RoomVideoUrlParser;

import org.json.JSONObject;

/**
 * 房间 topVideoUrl
 */

public class VideoUrlFilter implements ISocketMsgFilter {
    @Override
    public boolean filter(int i, JSONObject jsonObject) {
        final RoomVideoUrlParser parser = new RoomVideoUrlParser(jsonObject);
        parser.parse();
        if (!TextUtils.isEmpty(parser.getMediaAddress())) {
            // Copied into a final local because the anonymous request reads it later, when
            // createParser runs.
            final int msgType = i;
            AppMsgReq msgReq = new AppMsgReq() {
                @Override
                public int getRequestType() {
                    return -65535;
                }

                @Override
                public AppMsgParser createParser() {
                    AppMsgParser parser1 = new AppMsgParser();
                    parser1.setExtra(parser);
                    parser1.setFlag(msgType == 10010326);
                    return parser1;
                }
            };
            HttpMessageDump.getInstance().dispatch(msgReq);
        }
        return true;
    }
}
