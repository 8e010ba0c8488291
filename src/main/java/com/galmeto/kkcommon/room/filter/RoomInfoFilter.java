/*
 * Turns every room-info change packet into a non-retryable app message. The packet is parsed for
 * the room owner, a clone of the resulting room info is captured, and the parser created for the
 * request carries that clone as its extra. filter returns true for every packet.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.sns.socket.parser.RoomOwnerParser;
import com.galmeto.kkcommon.struct.RoomInfo;

import org.json.JSONObject;

/**
 * 房间信息变动
 */
public class RoomInfoFilter implements ISocketMsgFilter {
    @Override
    public boolean filter(int i, JSONObject packet) {
        final RoomOwnerParser parser = new RoomOwnerParser(packet);
        parser.loadRoomOwner();
        // The clone is captured at filter time, instead of reading the parser's room info later
        // when createParser runs.
        final RoomInfo roomInfo = parser.getRoomInfo().clone();
        AppMsgReq msgReq = new AppMsgReq() {
            @Override
            public int getRequestType() {
                return -65533;
            }

            @Override
            public boolean isRetryable() {
                return false;
            }

            @Override
            public AppMsgParser createParser() {
                AppMsgParser parser1 = new AppMsgParser();
                parser1.setExtra(roomInfo);
                return parser1;
            }
        };
        HttpMessageDump.getInstance().dispatch(msgReq);
        return true;
    }
}
