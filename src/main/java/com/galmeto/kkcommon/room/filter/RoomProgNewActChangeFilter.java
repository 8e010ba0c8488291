/*
 * Parses each program or new-activity change packet for the room owner's profile and passes it,
 * wrapped in a one-element array, to HttpMessageDump.sendToCallback with key "BaseKKRoom" and type
 * -65486. filter returns false for every packet.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.sns.socket.parser.ProgRoomOwnerParser;
import com.galmeto.kkcommon.struct.UserProfile;

import org.json.JSONObject;

/**
 * 节目/新活动变化
 */
public class RoomProgNewActChangeFilter implements ISocketMsgFilter {

    @Override
    public boolean filter(int i, JSONObject packet) {
        ProgRoomOwnerParser parser = new ProgRoomOwnerParser(packet);
        parser.parseData();
        HttpMessageDump.getInstance().sendToCallback("BaseKKRoom", -65486, new UserProfile[]{parser.ownerProfile});
        return false;
    }
}
