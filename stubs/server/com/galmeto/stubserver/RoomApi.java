/*
 * Stand-in for the app's servers (see ApiHandler): the answers about the live room: its info, its
 * address, the gift config, the room's own login (the session the room reads), whether the user follows
 * the room entered, follows from the room,
 * the owner's room settings (title, notice and links) and the go-live apply status. An actor, the
 * owner of the first room, can sign in with a phone and password of its own.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RoomApi extends Area {

    /** The owner who signs in: the actor of room 10001. */
    static final long OWNER_ID = 10001L;
    static final String OWNER_PHONE = "13800000011";
    static final String OWNER_PASSWORD = "owner2026";

    /** Each room's notice and links ("notice", "tb", "tm", "wd"), by room id. */
    private final Map<Long, Map<String, String>> placards = new LinkedHashMap<>();

    RoomApi(StubServer server) {
        super(server);
        StubData.User owner = data.users.get(OWNER_ID);
        owner.phone = OWNER_PHONE;
        owner.password = OWNER_PASSWORD;
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005066: { // a room's info
                StubData.Room room = data.rooms.get(num(p.get("roomId")));
                r = room == null ? failed(CODE_FAILED, "No such room") : ok(data.roomNode(room));
                break;
            }
            case 10001013: { // the room's login: the session (socket servers) for the signed-in user, one signing in
                // with account and password ("account", "token"), or a guest
                StubData.User me = me(p);
                boolean byAccount = me == null && p.get("account") != null && p.get("token") != null;
                if (byAccount) {
                    me = data.signIn(String.valueOf(p.get("account")), String.valueOf(p.get("token")));
                }
                if (me == null && num(p.get("loginType")) != -1) {
                    r = byAccount ? failed(1070107L, "Wrong account or password") : failed(30001005L, "Sign in again");
                    break;
                }
                r = ok("socketList", java.util.Collections.singletonList(server.socketAddress("/room")),
                        "messageServer", server.socketAddress("/room"));
                if (me != null) {
                    Map<String, Object> profile = data.profile(me);
                    r.put("userId", me.userId);
                    r.put("roomId", profile.getOrDefault("roomId", me.userId));
                    if (profile.containsKey("roomSource")) r.put("roomSource", profile.get("roomSource"));
                    r.put("nickname", me.nickname);
                    r.put("gender", me.gender);
                    r.put("richLevel", me.richLevel);
                    r.put("actorLevel", me.actorLevel);
                    r.put("fansCount", profile.get("fansCount"));
                    r.put("portrait", profile.get("portrait_path_128"));
                }
                break;
            }
            case 10003019: { // the user entered a room: whether the user follows it ("flag" 1); a visitor follows none
                StubData.User me = me(p);
                StubData.Room room = data.rooms.get(num(p.get("roomId")));
                if (room == null) r = failed(CODE_FAILED, "No such room");
                else synchronized (data) {
                    r = ok("flag", me != null && me.follows.contains(room.actor.userId) ? 1 : 0);
                }
                break;
            }
            case 10003001: // follow ("followedId") and unfollow (10003002)
            case 10003002: {
                StubData.User me = me(p);
                StubData.User other = data.users.get(num(p.get("followedId")));
                if (me == null) r = failed(30001005L, "Sign in again");
                else if (other == null || other == me) r = failed(CODE_FAILED, "No such user");
                else {
                    synchronized (data) {
                        me.follows.remove(other.userId);
                        if (funcTag == 10003001) me.follows.add(other.userId);
                    }
                    r = ok("followedId", other.userId);
                }
                break;
            }
            case 30040001: { // the owner sets the room's title
                StubData.User me = me(p);
                StubData.Room room = data.rooms.get(num(p.get("roomId")) > 0 ? num(p.get("roomId")) : me == null ? 0 : me.userId);
                String title = p.get("title") == null ? "" : String.valueOf(p.get("title")).trim();
                if (me == null) r = failed(30001005L, "Sign in again");
                else if (room == null || room.actor != me || title.isEmpty()) r = failed(CODE_FAILED, "Not your room");
                else {
                    synchronized (data) {
                        room.theme = title;
                    }
                    r = ok("roomId", room.roomId, "title", title);
                }
                break;
            }
            case 30030006: { // the owner's notice and links
                StubData.User me = me(p);
                long userId = num(p.get("userId"));
                synchronized (placards) {
                    Map<String, String> m = placards.get(userId);
                    r = me == null ? failed(30001005L, "Sign in again") : ok(m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m));
                }
                break;
            }
            case 30030005: { // the owner sets the notice ("type" 1, "content") or a link ("mark", "link")
                StubData.User me = me(p);
                StubData.Room room = data.rooms.get(num(p.get("roomId")) > 0 ? num(p.get("roomId")) : me == null ? 0 : me.userId);
                if (me == null) r = failed(30001005L, "Sign in again");
                else if (room == null || room.actor != me) r = failed(CODE_FAILED, "Not your room");
                else {
                    String key = p.get("mark") != null ? String.valueOf(p.get("mark")) : "notice";
                    Object value = p.get("mark") != null ? p.get("link") : p.get("content");
                    synchronized (placards) {
                        placards.computeIfAbsent(me.userId, k -> new LinkedHashMap<>()).put(key, value == null ? "" : String.valueOf(value));
                    }
                    r = ok();
                }
                break;
            }
            case 20010501: { // the go-live apply status: an actor has passed (1), a user who never applied has none (-100)
                StubData.User me = me(p);
                r = me == null ? failed(30001005L, "Sign in again") : me.actor ? ok("status", 1) : ok();
                break;
            }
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

    private StubData.User me(Map<String, Object> p) {
        return data.signedIn(num(p.get("userId")), p.get("token") == null ? null : String.valueOf(p.get("token")));
    }

    Map<String, Object> roomAddress(long roomId) {
        StubData.Room room = data.rooms.get(roomId);
        server.note("room address " + roomId);
        if (room == null) return map("ErrTag", CODE_FAILED);
        return map("ErrTag", 0, "roomId", roomId, "roomSource", 1, "screenType", 1, "ws", server.socketAddress("/room"));
    }
}
