/*
 * Stand-in for the app's servers (see ApiHandler): the answers about the live room: its info, its address and the gift config.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RoomApi extends Area {

    RoomApi(StubServer server) {
        super(server);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005066: // a room's info
                StubData.Room room = data.rooms.get(num(p.get("roomId")));
                r = room == null ? failed(CODE_FAILED, "No such room") : ok(data.roomNode(room));
                break;
            default:
                return null;
        }
        return r;
    }

    @Override
    Map<String, Object> gateway(String path, Map<String, Object> p, StubData.User me) {
        Map<String, Object> r;
        switch (path) {
            case "/gift/gift/giftConfigInfo": // the gift config newer than the client's "version": the gifts held and where their pictures are
                r = ok("giftVersion", data.giftVersion);
                if (num(p.get("version")) < data.giftVersion) {
                    List<Object> giftList = new ArrayList<>();
                    synchronized (data) {
                        for (StubData.Gift g : data.gifts.values()) giftList.add(data.giftNode(g));
                    }
                    r.put("giftListResourceURL", map("androidIcon_preURL", StubData.PATH_PREFIX + "gift", "androidIcon_sufURL", ".png",
                            "androidSmallIcon_preURL", StubData.PATH_PREFIX + "giftsmall", "androidSmallIcon_sufURL", ".png"));
                    r.put("iconUrl", new ArrayList<>());
                    r.put("giftList", giftList);
                }
                break;
            default:
                return null;
        }
        return r;
    }

    Map<String, Object> roomAddress(long roomId) {
        StubData.Room room = data.rooms.get(roomId);
        server.note("room address " + roomId);
        if (room == null) return map("ErrTag", CODE_FAILED);
        return map("ErrTag", 0, "roomId", roomId, "roomSource", 1, "screenType", 1, "ws", server.socketAddress("/room"));
    }
}
