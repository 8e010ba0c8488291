/*
 * Routes room-related socket messages by numeric type to a matching handler and reports whether
 * the message was consumed. Most types go to a fresh filter instance whose own result is returned.
 * One type only triggers an immediate message dump. Another type parses a room member and offers
 * it to SocketGetRoomInfoManager's pending queries. Any type not listed returns false.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.room.filter.GameModeFilter;
import com.galmeto.kkcommon.room.filter.RoomInfoFilter;
import com.galmeto.kkcommon.room.filter.RoomOnlineOrOfflineFilter;
import com.galmeto.kkcommon.room.filter.RoomProgNewActChangeFilter;
import com.galmeto.kkcommon.room.filter.VideoUrlFilter;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.sns.socket.parser.ActivityGiftRedIconParser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

/**
 * 和房间相关的socket消息都可以在这里处理
 * */
public class SocketMsgFilter implements ISocketMsgFilter {

    @Override
    public boolean filter(int type, JSONObject content) {
        // Every incoming message is logged with its full content before dispatch.
        Log.logNetwork("", "1130-filter " + type + "  content:  " + content.toString());
        boolean isHandled = false;
        switch (type) {
            case 10010250:
                // A new filter object is created per message, so these filters keep no state
                // between messages.
                isHandled = new RoomOnlineOrOfflineFilter().filter(type, content);
                break;
            case 10010204:
                isHandled = new RoomInfoFilter().filter(type, content);
                break;
            case 10010421:
                isHandled = new GameModeFilter().filter(type, content);
                break;
            case 10010326:
                isHandled = new VideoUrlFilter().filter(type, content);
                break;
            case 10010809:
                isHandled = new RoomProgNewActChangeFilter().filter(type, content);
                break;
            case 10010210:
                // This type triggers an immediate send but leaves isHandled false, so the message
                // is still reported as unhandled.
                HttpMessageDump.getInstance().sendImmediate(-65226);
                break;
            case 10010320: {
                ActivityGiftRedIconParser.RoomUserInfoParser roomUserInfoParser = new ActivityGiftRedIconParser.RoomUserInfoParser(content);
                roomUserInfoParser.parseBody();
                // socket获取的房间内部信息进行分发
                if (SocketGetRoomInfoManager.tryDispatchMember(roomUserInfoParser.getMember())) {
                    isHandled = true;
                }
                break;
            }
        }
        return isHandled;
    }
}
