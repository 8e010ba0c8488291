/*
 * Stand-in for the app's room socket servers. "/room" speaks what kkcommon.sns.socket sends and
 * reads: WebSocket text frames, each a JSON object tagged by "MsgTag" (10010201 enter, 10010299
 * heartbeat, 10010209 chat, 10010208 gift, ...). "/pomelo" (basic.ws) answers the text handshake
 * (MsgTag 10020100) with a binary package (type byte, 3-byte length, body) of type 1, and its
 * replies come as type 2 packages with a UTF-8 JSON body.
 */
package com.galmeto.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RoomSocketServer extends WebSocketServer {

    private static class Session {
        boolean pomelo;
        long roomId;
        StubData.User user;
        String key;
        String nickname;
    }

    private final StubServer server;
    private final StubData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    /** The lines said in each room, oldest first, by room id: the room's message history. */
    private final Map<Long, List<Map<String, Object>>> said = new ConcurrentHashMap<>();
    /** Each room's announcement, set by its owner, by room id. */
    private final Map<Long, String> announcements = new ConcurrentHashMap<>();
    private int guests;

    RoomSocketServer(StubServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        this.data = server.data;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Session s = new Session();
        s.pomelo = handshake.getResourceDescriptor().startsWith("/pomelo");
        sessions.put(conn, s);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session s = sessions.remove(conn);
        if (s != null) leave(s);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        server.note("socket error " + ex);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(WebSocket conn, String message) {
        Session s = sessions.get(conn);
        Map<String, Object> m = gson.fromJson(message, Map.class);
        long tag = ApiHandler.num(m.get("MsgTag"));
        if (tag != 10010299) server.note("socket MsgTag " + tag + (tag == 10010201 || tag == 10010208 || tag == 10010209 || tag == 10010213 || tag == 10010214 || tag == 10010215 || tag == 10010216 || tag == 10010221 ? "" : " (no answer)"));
        if (s.pomelo && tag == 10020100) {
            conn.send(pomelo(1, ApiHandler.map("code", 200)));
            return;
        }
        switch ((int) tag) {
            case 10010201:
                enter(conn, s, m);
                break;
            case 10010209:
                chat(s, m);
                break;
            case 10010208:
                gift(conn, s, m);
                break;
            case 10010213: // a member's card
                userCard(conn, m);
                break;
            case 10010214: // a page of the member list
                members(conn, s, m);
                break;
            case 10010215: // the room's message history
                history(conn, s, m);
                break;
            case 10010221: // the owner sets the room's announcement
                announce(conn, s, m);
                break;
            case 10010216: // the gift list: the room's gift catalog (10010407), every gift held in one catalog
                giftCatalog(conn);
                break;
            default: // heartbeats (10010299) and what it does not serve get no answer
                break;
        }
    }

    private void enter(WebSocket conn, Session s, Map<String, Object> m) {
        StubData.Room room = data.rooms.get(ApiHandler.num(m.get("roomId")));
        if (room == null) {
            send(conn, ApiHandler.map("MsgTag", 30000003, "errCode", 1, "desc", "No such room"));
            return;
        }
        leave(s);
        s.roomId = room.roomId;
        s.user = data.signedIn(ApiHandler.num(m.get("userId")), (String) m.get("token"));
        synchronized (data) {
            s.key = s.user != null ? "u" + s.user.userId : "g" + (++guests);
            s.nickname = s.user != null ? s.user.nickname : "Guest " + guests;
            data.members.computeIfAbsent(room.roomId, k -> new ArrayList<>()).add(s.key);
            if (s.user != null) { // his watch history (10002033)
                s.user.viewed.remove(Long.valueOf(room.roomId));
                s.user.viewed.add(0, room.roomId);
            }
        }
        send(conn, ApiHandler.map("MsgTag", 10010201, "roomId", room.roomId, "actorId", room.actor.userId,
                "actorNickname", room.actor.nickname, "roomTheme", room.theme,
                "leftMoney", s.user == null ? 0 : s.user.money, "userCount", data.online(room), "guestCount", guestCount(room.roomId)));
        broadcast(room.roomId, presence(s, room, true));
        stream(conn, room);
        String notice = announcements.get(room.roomId);
        if (notice != null) send(conn, ApiHandler.map("MsgTag", 10010221, "roomId", room.roomId, "content", notice));
    }

    /**
     * What the room plays: its mode (10010250: "a" 2, a live from the PC, with how long it has been
     * live, in seconds; 0, no live) and, for a live room, its stream (10010210: the room's pull address).
     */
    private void stream(WebSocket conn, StubData.Room room) {
        if (!room.live) {
            send(conn, ApiHandler.map("MsgTag", 10010250, "a", 0, "liveScene", 1, "liveTime", 0));
            return;
        }
        send(conn, ApiHandler.map("MsgTag", 10010250, "a", 2, "liveScene", 1,
                "liveTime", Math.max(0, System.currentTimeMillis() - room.liveStart) / 1000));
        send(conn, ApiHandler.map("MsgTag", 10010210, "roomId", room.roomId,
                "mediaUrl", "http://pull.stream.example/livestream/" + room.roomId + ".flv"));
    }

    private void leave(Session s) {
        if (s.roomId == 0) return;
        StubData.Room room = data.rooms.get(s.roomId);
        synchronized (data) {
            List<String> list = data.members.get(s.roomId);
            if (list != null) list.remove(s.key);
        }
        broadcast(s.roomId, presence(s, room, false));
        s.roomId = 0;
    }

    private Map<String, Object> presence(Session s, StubData.Room room, boolean in) {
        if (s.user == null) {
            return ApiHandler.map("MsgTag", in ? 20020112 : 20020122, "userCount", data.online(room), "guestCount", guestCount(room.roomId));
        }
        String info = gson.toJson(ApiHandler.map("userId", s.user.userId, "nickname", s.user.nickname,
                "gender", s.user.gender, "richLevel", s.user.richLevel));
        return ApiHandler.map("MsgTag", in ? 20020113 : 20020123, "userId", s.user.userId, "userInfo", info,
                "userCount", data.online(room), "guestCount", guestCount(room.roomId));
    }

    private void chat(Session s, Map<String, Object> m) {
        if (s.roomId == 0) return;
        long to = ApiHandler.num(m.get("dUserId"));
        StubData.User target = data.users.get(to);
        boolean secret = ApiHandler.num(m.get("chatType")) == 1;
        Map<String, Object> out = ApiHandler.map("MsgTag", 10010209, "roomId", s.roomId,
                "sUserId", s.user == null ? 0 : s.user.userId, "sNickname", s.nickname,
                "gender", s.user == null ? 1 : s.user.gender, "content", m.get("content"), "chatType", secret ? 1 : 0);
        if (target != null) {
            out.put("dUserId", target.userId);
            out.put("dNickname", target.nickname);
        }
        out.put("time", System.currentTimeMillis());
        List<Map<String, Object>> lines = said.computeIfAbsent(s.roomId, k -> new ArrayList<>());
        synchronized (lines) {
            out.put("msgId", lines.size());
            lines.add(out);
        }
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            Session other = e.getValue();
            if (other.roomId != s.roomId) continue;
            if (secret && other != s && (other.user == null || other.user != target)) continue;
            send(e.getKey(), out);
        }
    }

    private void gift(WebSocket conn, Session s, Map<String, Object> m) {
        StubData.Gift gift = data.gifts.get((int) ApiHandler.num(m.get("giftId")));
        StubData.Room room = data.rooms.get(s.roomId);
        long count = Math.max(1, ApiHandler.num(m.get("giftCount")));
        StubData.User to = data.users.get(ApiHandler.num(m.get("dUserId")));
        if (to == null && room != null) to = room.actor;
        int code = 0;
        long left = 0;
        synchronized (data) {
            if (room == null || gift == null || to == null) code = 1;
            else if (s.user == null) code = 2; // a guest has no money
            else if (s.user.money < gift.price * count) code = 3;
            else {
                s.user.money -= gift.price * count;
                left = s.user.money;
                long now = System.currentTimeMillis();
                data.bill(to, gift.price * count, count + " " + gift.name + " from " + s.user.nickname, s.user, now);
            }
        }
        if (code != 0) { // the room's answers: a toast, "not registered" (20020105), "money not enough" (20020111)
            send(conn, code == 1 ? ApiHandler.map("MsgTag", 40000001, "content", "No such gift or receiver")
                    : ApiHandler.map("MsgTag", code == 2 ? 20020105 : 20020111));
            return;
        }
        broadcast(room.roomId, ApiHandler.map("MsgTag", 10010208, "roomId", room.roomId,
                "sUserId", s.user.userId, "sNickname", s.user.nickname, "sRichLevel", s.user.richLevel,
                "dUserId", to.userId, "dNickname", to.nickname, "dActorLevel", to.actorLevel,
                "giftId", gift.giftId, "giftName", gift.name, "giftCount", count, "sendPrice", gift.price, "unit", gift.unit));
        send(conn, ApiHandler.map("MsgTag", 10010238, "leftMoney", left));
    }

    /** The card of the user asked for ("userId"): who they are, their fans and their signature. */
    private void userCard(WebSocket conn, Map<String, Object> m) {
        StubData.User u = data.users.get(ApiHandler.num(m.get("userId")));
        if (u == null) {
            send(conn, ApiHandler.map("MsgTag", 40000001, "content", "No such user"));
            return;
        }
        Map<String, Object> profile = data.profile(u);
        send(conn, ApiHandler.map("MsgTag", 10010213, "userId", u.userId, "nickname", u.nickname, "gender", u.gender,
                "portrait", profile.get("portrait_path_128"), "richLevel", u.richLevel, "starLevel", u.actorLevel,
                "fansCount", profile.get("fansCount"), "signature", u.signature));
    }

    /** The room's owner sets its announcement ("content"): the room holds it and everyone in the room is told. */
    private void announce(WebSocket conn, Session s, Map<String, Object> m) {
        StubData.Room room = data.rooms.get(s.roomId);
        if (room == null || s.user == null || room.actor != s.user) {
            send(conn, ApiHandler.map("MsgTag", 40000001, "content", "Only the room's owner sets its announcement"));
            return;
        }
        String content = m.get("content") == null ? "" : String.valueOf(m.get("content"));
        announcements.put(room.roomId, content);
        broadcast(room.roomId, ApiHandler.map("MsgTag", 10010221, "roomId", room.roomId, "content", content));
    }

    /** The room's signed-in members from "start" on (a page of 30), with the room's total and guest counts. */
    private void members(WebSocket conn, Session s, Map<String, Object> m) {
        StubData.Room room = data.rooms.get(s.roomId);
        if (room == null) return;
        List<Object> userList = new ArrayList<>();
        synchronized (data) {
            List<String> keys = data.members.getOrDefault(room.roomId, new ArrayList<>());
            int start = (int) Math.max(0, ApiHandler.num(m.get("start")));
            for (String key : keys) {
                StubData.User u = key.startsWith("u") ? data.users.get(Long.parseLong(key.substring(1))) : null;
                if (u == null || start-- > 0) continue;
                if (userList.size() == 30) break;
                userList.add(ApiHandler.map("userId", u.userId, "nickname", u.nickname, "gender", u.gender, "richLevel", u.richLevel));
            }
        }
        send(conn, ApiHandler.map("MsgTag", 10010214, "userList", userList,
                "userCount", data.online(room), "guestCount", guestCount(room.roomId)));
    }

    /**
     * The "count" lines said in the room before line "start" (-1: the latest), oldest first: the
     * public lines and the private ones the asker sent or was sent.
     */
    private void history(WebSocket conn, Session s, Map<String, Object> m) {
        if (s.roomId == 0) return;
        long start = ApiHandler.num(m.get("start"));
        int count = (int) Math.max(1, ApiHandler.num(m.get("count")));
        List<Object> msgList = new ArrayList<>();
        List<Map<String, Object>> lines = said.getOrDefault(s.roomId, new ArrayList<>());
        synchronized (lines) {
            for (int i = (int) (start < 0 || start > lines.size() ? lines.size() : start) - 1; i >= 0 && msgList.size() < count; i--) {
                Map<String, Object> line = lines.get(i);
                long me = s.user == null ? -1 : s.user.userId;
                if (ApiHandler.num(line.get("chatType")) == 1 && ApiHandler.num(line.get("sUserId")) != me
                        && ApiHandler.num(line.get("dUserId")) != me) continue;
                msgList.add(0, line);
            }
        }
        send(conn, ApiHandler.map("MsgTag", 10010215, "msgList", msgList));
    }

    private void giftCatalog(WebSocket conn) {
        List<Object> ids = new ArrayList<>();
        synchronized (data) {
            ids.addAll(data.gifts.keySet());
        }
        send(conn, ApiHandler.map("MsgTag", 10010407, "catalogList",
                gson.toJson(java.util.Collections.singletonList(ApiHandler.map("catalogId", 1, "catalogName", "Gifts", "sort", 1, "list", ids)))));
    }

    private int guestCount(long roomId) {
        synchronized (data) {
            int n = 0;
            for (String key : data.members.getOrDefault(roomId, new ArrayList<>())) if (key.startsWith("g")) n++;
            return n;
        }
    }

    private void broadcast(long roomId, Map<String, Object> message) {
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            if (e.getValue().roomId == roomId) send(e.getKey(), message);
        }
    }

    private void send(WebSocket conn, Map<String, Object> message) {
        Session s = sessions.get(conn);
        if (conn.isOpen()) {
            if (s != null && s.pomelo) conn.send(pomelo(2, message));
            else conn.send(gson.toJson(message));
        }
    }

    private ByteBuffer pomelo(int type, Map<String, Object> body) {
        byte[] b = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ByteBuffer buf = ByteBuffer.allocate(4 + b.length);
        buf.put((byte) type).put((byte) (b.length >> 16)).put((byte) (b.length >> 8)).put((byte) b.length).put(b);
        buf.flip();
        return buf;
    }
}
