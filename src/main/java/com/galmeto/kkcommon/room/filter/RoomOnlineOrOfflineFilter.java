/*
 * Handles room online/offline packets of type 10010250. sendRoomStatus reads the status, screen
 * type, live time and room source from the packet and dispatches an app message whose parser
 * carries them. Matching packets return true and all other packets return false.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间上/下线
 */
public class RoomOnlineOrOfflineFilter implements ISocketMsgFilter {

    private boolean sendRoomStatus(JSONObject jsonObject) {
        // Status stays 0 when field "a" is missing. A present value that is not an integer throws
        // JSONException, which is printed and also leaves status at 0.
        int status = 0;
        if (jsonObject.has("a")) {
            try {
                status = jsonObject.getInt("a");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Screen type defaults to 1, and the flag is set only when it equals 1. A missing field
        // therefore gives flag true, while 2 gives false.
        final int screenType = jsonObject.optInt("screenType", 1);
        final long liveTime = jsonObject.optLong("liveTime");
        final int roomSource = jsonObject.optInt("roomSource", 0);
        final int status1 = status;
        AppMsgReq msgReq = new AppMsgReq() {
            @Override
            public int getRequestType() {
                return -65534;
            }

            @Override
            public AppMsgParser createParser() {
                AppMsgParser dataParser = new AppMsgParser();
                dataParser.setCode(status1);
                dataParser.setFlag(screenType == 1);
                dataParser.setTimestamp(liveTime);
                dataParser.putExtra2("roomSource", roomSource);
                dataParser.putExtra2("screenType", screenType);
                return dataParser;
            }
        };
        HttpMessageDump.getInstance().dispatch(msgReq);
        return true;
    }

    @Override
    public boolean filter(int i, JSONObject packet) {
        Log.logNetwork("RoomModeFilter"," ==RoomModeFilter = " + packet);
        if (i == 10010250) {        //房间上/下线
            return sendRoomStatus(packet);
        }
        return false;
    }
}
