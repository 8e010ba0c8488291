/*
 * Stand-in for the app's servers (see ApiHandler): the answers about the live room: its info (with its actor's medals, the honour wall), its
 * address, the gift config, the room's own login (the session the room reads), whether the user follows
 * the room entered, follows from the room,
 * the owner's room settings (title, notice and links), the go-live apply status, an actor's live type, the PK ladder and the PK rich list. An actor, the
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

    /** The PK season: each actor's wins and losses ({wins, losses}), by user id. */
    private final Map<Long, int[]> pkRecords = new LinkedHashMap<>();
    /** The PK dans, lowest first: the points each starts at, and its name. */
    private static final int[] DAN_POINTS = {0, 100, 300, 600};
    private static final String[] DAN_NAMES = {"Bronze", "Silver", "Gold", "King"};
    /** The PK season's rich list: the show money each user has spent on PK gifts, by user id. */
    private final Map<Long, Long> pkSpent = new LinkedHashMap<>();

    /** The live types (a room's roomSource) an actor may go live in: his room's own (1) or 29; and the one each actor picked (none: 1), by user id. */
    private static final List<Integer> LIVE_TYPES = List.of(1, 29);
    private final Map<Long, Integer> liveTypes = new LinkedHashMap<>();

    RoomApi(StubServer server) {
        super(server);
        StubData.User owner = data.users.get(OWNER_ID);
        owner.phone = OWNER_PHONE;
        owner.password = OWNER_PASSWORD;
        int[][] season = {{12, 3}, {20, 5}, {4, 9}, {9, 9}, {15, 2}, {1, 1}}; // the first six actors have played
        for (int i = 0; i < season.length; i++) pkRecords.put(OWNER_ID + i, season[i]);
        pkSpent.put(10007L, 2400L); // Hazel, the viewer and Iris have backed actors in their PKs
        pkSpent.put(20001L, 860L);
        pkSpent.put(10008L, 300L);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005066: { // a room's info (the room of a user id: a user who has none gets his honour wall alone)
                StubData.Room room = data.rooms.get(num(p.get("roomId")));
                StubData.User user = room != null ? room.actor : data.users.get(num(p.get("roomId")));
                r = user == null ? failed(CODE_FAILED, "No such room") : room == null ? ok() : ok(data.roomNode(room));
                if (user != null) r.put("medalList", medals(user)); // its actor's honour wall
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
            case "/pk/ladderChart": { // a page ("pageIndex" from 1, "countPerPage") of the actors ranked by PK points
                List<Map<String, Object>> ladder = ladder();
                int count = (int) Math.max(1, num(p.get("countPerPage")));
                int from = (int) Math.max(0, (num(p.get("pageIndex")) - 1) * count);
                r = ok("pathPrefix", StubData.PATH_PREFIX, "ladderChart",
                        new ArrayList<>(ladder.subList(Math.min(from, ladder.size()), Math.min(from + count, ladder.size()))));
                break;
            }
            case "/pk/myLadderMatchRecord": { // an actor's own place in the ladder ("ranking" 0 and "time" 0: not played)
                long userId = num(p.get("userId"));
                r = null;
                for (Map<String, Object> row : ladder()) if (num(row.get("userId")) == userId) r = ok(row);
                if (r == null) {
                    StubData.User u = data.users.get(userId);
                    r = u == null ? failed(CODE_FAILED, "No such user") : ok(pkRow(u, new int[2], 0));
                }
                r.put("pathPrefix", StubData.PATH_PREFIX);
                break;
            }
            case "/pk/richList": { // the season's rich list, the biggest spender first, and the user's own place ("ranking" 0: none)
                List<Long> ids = new ArrayList<>(pkSpent.keySet());
                ids.sort((a, b) -> Long.compare(pkSpent.get(b), pkSpent.get(a)));
                List<Object> rich = new ArrayList<>();
                for (Long id : ids) {
                    StubData.User u = data.users.get(id);
                    rich.add(map("userId", id, "nickname", u.nickname, "portrait", data.portrait(u), "gender", u.gender,
                            "consumeShowMoneyNum", pkSpent.get(id), "ranking", rich.size() + 1));
                }
                r = ok("pathPrefix", StubData.PATH_PREFIX, "richList", rich, "ranking", me == null ? 0 : ids.indexOf(me.userId) + 1,
                        "consumeShowMoneyNum", me == null ? 0 : pkSpent.getOrDefault(me.userId, 0L));
                if (me != null) r.putAll(map("nickname", me.nickname, "gender", me.gender, "portrait", data.portrait(me)));
                break;
            }
            case "/kk-sc-emotional-song-server/emotional/room/actorLiveType": // the signed-in actor's live type and those he may pick (a user with no room: none)
                if (me == null) r = code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                else synchronized (liveTypes) {
                    r = data.rooms.get(me.userId) == null ? code(0, "currentLiveType", 0, "actorLiveTypes", List.of())
                            : code(0, "currentLiveType", liveTypes.getOrDefault(me.userId, LIVE_TYPES.get(0)), "actorLiveTypes", LIVE_TYPES);
                }
                break;
            case "/kk-sc-emotional-song-server/emotional/room/liveTypeSwitch": // the signed-in actor picks his live type ("roomSource"), one of those he may
                if (me == null) r = code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                else if (data.rooms.get(me.userId) == null || !LIVE_TYPES.contains((int) num(p.get("roomSource")))) r = code(CODE_FAILED, "message", "No such live type");
                else synchronized (liveTypes) {
                    liveTypes.put(me.userId, (int) num(p.get("roomSource")));
                    r = code(0);
                }
                break;
            default:
                return null;
        }
        return r;
    }

    /** The actors who have played this season, by points (then by wins), each with their ranking. */
    private List<Map<String, Object>> ladder() {
        List<Long> ids = new ArrayList<>(pkRecords.keySet());
        ids.sort((a, b) -> points(pkRecords.get(b)) != points(pkRecords.get(a)) ? points(pkRecords.get(b)) - points(pkRecords.get(a))
                : pkRecords.get(b)[0] - pkRecords.get(a)[0]);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Long id : ids) rows.add(pkRow(data.users.get(id), pkRecords.get(id), rows.size() + 1));
        return rows;
    }

    /** A win gives 30 points, a loss takes 10, never below 0. */
    private static int points(int[] record) {
        return Math.max(0, record[0] * 30 - record[1] * 10);
    }

    private Map<String, Object> pkRow(StubData.User u, int[] record, int ranking) {
        int integral = points(record);
        int dan = 0;
        while (dan + 1 < DAN_POINTS.length && integral >= DAN_POINTS[dan + 1]) dan++;
        int next = Math.min(dan + 1, DAN_POINTS.length - 1);
        int games = record[0] + record[1];
        return map("userId", u.userId, "gender", u.gender, "nickname", u.nickname, "portrait", data.portrait(u),
                "gameDan", dan + 1, "gameDanName", DAN_NAMES[dan], "time", games, "integral", integral,
                "nextLevelGameDan", next + 1, "nextLevelGameDanName", DAN_NAMES[next], "nextLevelIntegral", DAN_POINTS[next],
                "winningRate", games == 0 ? 0 : record[0] * 100 / games, "ranking", ranking);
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

    /** A login's session (FuncTag 10001013, answered by AccountApi): the socket servers the room connects to and the message server, this stand-in's room socket. */
    static Map<String, Object> session(StubServer server, Map<String, Object> r) {
        r.put("socketList", java.util.Collections.singletonList(server.socketAddress("/room")));
        r.put("messageServer", server.socketAddress("/room"));
        return r;
    }

    /** A user's medals in the keys of HtmlParser.parseMedalListWithOption; one that never ends has no "endTime". */
    private List<Object> medals(StubData.User u) {
        List<Object> list = new ArrayList<>();
        synchronized (data) {
            for (StubData.Medal m : u.medals) {
                Map<String, Object> node = map("medalId", m.medalId, "medalType", m.medalId, "medalTitle", m.title,
                        "medalIcon", gson.toJson(map("phone_small", m.icon, "phone_large", m.icon)));
                if (m.endTime > 0) node.put("endTime", m.endTime);
                list.add(node);
            }
        }
        return list;
    }
}
