/*
 * Stand-in for the app's servers (see ApiHandler): the answers about home: room lists, banners, shows, search and headlines.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi extends Area {

    /** The episodes of each show (a show's id is its room's id), by number from 1. */
    final Map<Long, List<Map<String, Object>>> episodes = new LinkedHashMap<>();

    /** The lesson videos of the actors' growth page, with the times each was watched, and the advice an operator left each actor. */
    final List<Map<String, Object>> lessons = new ArrayList<>();
    final Map<Long, Map<String, Object>> advice = new LinkedHashMap<>();

    /** The customer-service accounts ("sub shops") each user added to his shop, by user id. */
    final Map<Long, List<Long>> subShops = new LinkedHashMap<>();

    /** The headlines, newest first: one for each room that went live. */
    final List<Map<String, Object>> headlines = new ArrayList<>();

    HomeApi(StubServer server) {
        super(server);
        columns.put(2398, new ArrayList<>(java.util.Arrays.asList(10005L, 10006L)));
        List<StubData.Room> byStart = new ArrayList<>(data.rooms.values());
        byStart.removeIf(room -> !room.live);
        byStart.sort((a, b) -> Long.compare(b.liveStart, a.liveStart));
        for (StubData.Room room : byStart) {
            long id = 71000 + headlines.size() + 1;
            headlines.add(map("msgid", id, "dtime", room.liveStart, "title", room.actor.nickname + " is live: " + room.theme,
                    "shareimgurl", StubData.PATH_PREFIX + "poster" + room.roomId + ".png", "url", "http://res.example/stub/headline/" + id));
        }
        String[] lessonTitles = {"Lighting your room", "Greeting newcomers", "Thanking for gifts", "Planning a show"};
        for (int i = 0; i < lessonTitles.length; i++) {
            lessons.add(map("videoId", 61001 + i, "title", lessonTitles[i], "tag", i < 2 ? "Start" : "Grow",
                    "coverUrl", StubData.PATH_PREFIX + "lesson" + (61001 + i) + ".png", "videoUrl", "http://res.example/stub/video/lesson" + (61001 + i) + ".mp4", "hits", 0L));
        }
        for (StubData.User u : data.users.values()) {
            if (u.actor) advice.put(u.userId, map("adviceType", 1, "adminName", "Operator", "advice", "Go live at the same hour each day, " + u.nickname + "."));
        }
        int n = 0;
        for (StubData.Room room : data.rooms.values()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int k = 1; k <= 2 + n % 3; k++) {
                long id = room.roomId * 100 + k;
                list.add(map("episodeId", id, "episodeTitle", room.theme + " #" + k, "episodeNumber", k,
                        "poster", StubData.PATH_PREFIX + "episode" + id + ".png", "episodeURL", "http://res.example/stub/video/" + id + ".mp4",
                        "startTime", room.liveStart - 3_600_000L * (k + 1), "endTime", room.liveStart - 3_600_000L * k));
            }
            episodes.put(room.roomId, list);
            n++;
        }
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 20010302: // a category's live rooms
            case 20010401: // a city's live rooms
            case 51070108: // rooms the user may like (search's recommended rooms), a page ("pageIndex", "pageCount")
            case 51070109: // recommended rooms
            case 51070110: // hot rooms
                r = roomList(funcTag, p);
                break;
            case 50002002: // banners
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : data.banners) {
                    if (!p.containsKey("locationType") || num(p.get("locationType")) == num(b.get("locationType"))) list.add(b);
                }
                r = ok("bannerList", list);
                break;
            case 50002003: // the shows on now: one a live room of the channel's category ("type"), most watched first
                List<Object> acts = new ArrayList<>();
                List<StubData.Room> live = data.liveRooms((int) num(p.get("type")));
                int size = (int) num(p.getOrDefault("countPerPage", 20));
                int from = Math.max(0, (int) num(p.get("pageIndex")) - 1) * size;
                for (int i = from; i < live.size() && acts.size() < size; i++) {
                    StubData.Room show = live.get(i);
                    acts.add(map("actId", show.roomId, "actTitle", show.theme, "poster", StubData.PATH_PREFIX + "poster" + show.roomId + ".png"));
                }
                r = ok("previewActList", acts, "count", live.size());
                break;
            case 50002004: // a show's episodes ("actId"), a page of them
                List<Map<String, Object>> all = episodes.getOrDefault(num(p.get("actId")), new ArrayList<>());
                long perPage = Math.max(1, num(p.getOrDefault("countPerPage", 20)));
                long first = Math.max(0, num(p.get("pageIndex")) - 1) * perPage;
                List<Object> page = new ArrayList<>();
                for (long i = first; i < all.size() && page.size() < perPage; i++) page.add(all.get((int) i));
                r = ok("count", all.size(), "episodeList", page);
                break;
            case 55000001: { // the rooms of the actors the user ("userId", "token") follows, live ones first, from "start", "offset" of them
                StubData.User user = data.users.get(num(p.get("userId")));
                if (user == null || user.token == null || !user.token.equals(p.get("token"))) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                List<StubData.Room> followed = new ArrayList<>();
                synchronized (data) {
                    for (Long id : user.follows) if (data.rooms.containsKey(id)) followed.add(data.rooms.get(id));
                }
                followed.sort((a, b) -> Boolean.compare(b.live, a.live));
                int start = (int) num(p.get("start")), offset = (int) Math.max(1, num(p.getOrDefault("offset", 20)));
                List<Object> rooms = new ArrayList<>();
                for (int i = start; i < followed.size() && rooms.size() < offset; i++) rooms.add(data.roomNode(followed.get(i)));
                r = ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", followed.size(), "roomList", rooms);
                break;
            }
            case 10008003: { // a family's rank ("familyId"): its actors by level ("rankType" 0), or the users following them by money spent (1)
                StubData.Family family = data.families.get((int) num(p.get("familyId")));
                if (family == null) return failed(CODE_FAILED, "No such family");
                List<Object> ranked = new ArrayList<>();
                synchronized (data) {
                    if (num(p.get("rankType")) == 0) {
                        List<StubData.User> actors = new ArrayList<>(family.actors);
                        actors.sort((a, b) -> Integer.compare(b.actorLevel, a.actorLevel));
                        for (StubData.User u : actors) ranked.add(data.userNode(u));
                    } else {
                        List<StubData.User> fans = new ArrayList<>();
                        for (StubData.User u : data.users.values()) {
                            for (StubData.User actor : family.actors) if (u.follows.contains(actor.userId) && !fans.contains(u)) fans.add(u);
                        }
                        fans.sort((a, b) -> Integer.compare(b.richLevel, a.richLevel));
                        for (StubData.User u : fans) ranked.add(data.userNode(u));
                    }
                }
                r = ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", ranked.size(), "roomList", ranked);
                break;
            }
            case 10002036: { // the areas that have actors (ids and names of StubData.AREAS): actors live now ("add") and all ("total")
                List<Object> areas = new ArrayList<>();
                synchronized (data) {
                    for (int i = 0; i < StubData.AREAS.length; i++) {
                        int now = 0, total = 0;
                        for (StubData.Room room : data.rooms.values()) {
                            if (!room.actor.city.equals(StubData.AREAS[i])) continue;
                            if (room.live) now++;
                            total++;
                        }
                        if (total > 0) areas.add(map("areaId", i + 1, "area", StubData.AREAS[i], "add", now, "total", total));
                    }
                }
                r = ok("areaList", areas);
                break;
            }
            case 10004015: { // the signed-in user's posters: an actor's room poster is the one in use (state 4)
                StubData.User user = data.signedIn(num(p.get("userId")), String.valueOf(p.get("token")));
                if (user == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                List<Object> posters = new ArrayList<>();
                StubData.Room room = data.rooms.get(user.userId);
                if (room != null) {
                    String path = StubData.PATH_PREFIX + "poster" + room.roomId + ".png";
                    posters.add(map("resId", 62000 + room.roomId % 1000, "posterPath", path, "posterPath_128", path, "posterPath_256", path, "state", 4));
                }
                r = ok("posterList", posters);
                break;
            }
            case 30010009: { // a page ("pageIndex" from 1, "countPerPage") of a plate's live rooms: the plate is a category ("plateId")
                List<StubData.Room> plate = data.liveRooms((int) num(p.get("plateId")));
                int per = (int) Math.max(1, num(p.getOrDefault("countPerPage", 20)));
                int plateFrom = Math.max(0, (int) num(p.get("pageIndex")) - 1) * per;
                List<Object> platePage = new ArrayList<>();
                for (int i = plateFrom; i < plate.size() && platePage.size() < per; i++) platePage.add(data.roomNode(plate.get(i)));
                r = ok("roomTotal", plate.size(), "roomList", platePage);
                break;
            }
            case 30010003: { // the rooms of the ids "roomIds" ("12,34"), as they are now
                List<Object> found = new ArrayList<>();
                for (String id : String.valueOf(p.getOrDefault("roomIds", "")).split(",")) {
                    StubData.Room room = data.rooms.get(num(id.trim()));
                    if (room != null) found.add(data.roomNode(room));
                }
                r = ok("roomList", found);
                break;
            }
            case 50002022: // match previews: none
                r = ok("matchPreviewList", new ArrayList<>());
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
            case "/hallnew/hotSearchHall/getHotSearchWord": // the newest headline with its page, then the live actors with their rooms' links
                List<Object> words = new ArrayList<>();
                synchronized (headlines) {
                    if (!headlines.isEmpty()) {
                        Map<String, Object> newest = headlines.get(0);
                        words.add(map("wordId", newest.get("msgid"), "content", newest.get("title"), "type", 1, "jumpExtra", newest.get("url")));
                    }
                }
                for (StubData.Room room : data.liveRooms(0)) {
                    if (words.size() < 5) words.add(map("wordId", room.roomId, "content", room.actor.nickname, "type", 1,
                            "jumpExtra", "http://www.live1.example/m/?roomid=" + room.roomId));
                }
                r = code(0, "wordList", words);
                break;
            case "/hallnew/headlineHall/getHeadlineNewsBannerInfo": // the newest headlines, the list's first three
            case "/hallnew/headlineHall/getHeadlineNewsList": { // a page ("start", "count") of the headlines, newest first
                List<Object> heads = new ArrayList<>();
                int skip = path.endsWith("List") ? (int) num(p.get("start")) : 0;
                int most = path.endsWith("List") ? (int) Math.max(1, num(p.getOrDefault("count", 20))) : 3;
                synchronized (headlines) {
                    for (int i = skip; i < headlines.size() && heads.size() < most; i++) heads.add(headlines.get(i));
                }
                r = code(0, "headList", heads);
                break;
            }
            case "/actorGrowUp/advice/getLiveData": // the signed-in actor's room today: time live (s), viewers, gifts and chats
            case "/actorGrowUp/advice/getLiveDataDetailLine": // the same by hour of the day ("date")
            case "/actorGrowUp/advice/getLiveDataDetailRadar": // the actor's figures against the average of the live actors
            case "/actorGrowUp/advice/getAdvice":
                if (me == null || !me.actor) return code(CODE_SERVER_MESSAGE, "message", "Only an actor has a growth page");
                r = growing(path, p, me);
                break;
            case "/actorGrowUp/advice/findVideo": // a page ("start", "count") of the lessons: the same for everyone, asked with no user
            case "/actorGrowUp/advice/hitVideo":
                r = growing(path, p, me);
                break;
            case "/roomApi/room/getRoomInfo": { // the room of the actor "actorId": whether it is live and how it shows
                StubData.Room room = data.rooms.get(num(p.get("actorId")));
                if (room == null) return code(CODE_FAILED, "message", "No such room");
                r = code(0, "data", map("liveType", room.live ? 1 : 0, "screenType", 1, "roomSource", 1, "roomType", 1, "ctype", 0,
                        "videoWidth", 720, "videoHeight", 1280, "resRoomId", room.roomId));
                break;
            }
            case "/liveshop/addSubShopInfo": { // the signed-in user adds the user "subShopId" as his shop's customer service
                StubData.User sub = data.users.get(num(p.get("subShopId")));
                if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                if (sub == null || sub == me) return code(50000003L, "message", "No permission");
                List<Long> mine = subShops.computeIfAbsent(me.userId, k -> new ArrayList<>());
                synchronized (mine) {
                    if (!mine.contains(sub.userId)) mine.add(sub.userId);
                }
                r = code(0);
                break;
            }
            case "/hall/hot/rise/room/list": { // a page ("pageIndex" from 1, "pageSize") of the live rooms, most viewers gained a minute live first, less "excludeRoomIds" ("12,34": shown already)
                List<StubData.Room> rising = data.liveRooms(0);
                long now = System.currentTimeMillis();
                rising.sort(java.util.Comparator.comparingDouble(room -> -data.online(room) / (double) Math.max(60_000L, now - room.liveStart)));
                int size = (int) Math.max(1, num(p.getOrDefault("pageSize", 20)));
                int from = Math.max(0, (int) num(p.get("pageIndex")) - 1) * size;
                List<String> shown = java.util.Arrays.asList(String.valueOf(p.getOrDefault("excludeRoomIds", "")).split(","));
                List<Object> rooms = new ArrayList<>();
                for (int i = from; i < Math.min(rising.size(), from + size); i++) {
                    if (!shown.contains(String.valueOf(rising.get(i).roomId))) rooms.add(data.roomNode(rising.get(i)));
                }
                r = code(0, "data", map("pathPrefix", StubData.PATH_PREFIX, "list", rooms, "hasNextPage", from + size < rising.size() ? 1 : 0));
                break;
            }
            case "/game/user/gameInfo": // the game of "userId" he may go back to: the stand-in holds no game for anyone
                r = data.users.containsKey(num(p.get("userId"))) ? code(0, "data", map("existGame", 0)) : code(CODE_FAILED, "message", "No such user");
                break;
            case "/hall/search/searchHomeRoomInfo": // rooms whose actor's nickname or room id holds "fuzzyString", a page ("pageNum" from 1) in the room list keys
                String sought = String.valueOf(p.getOrDefault("fuzzyString", "")).trim().toLowerCase();
                List<Object> found = new ArrayList<>();
                synchronized (data) {
                    for (StubData.Room room : data.rooms.values()) {
                        if (!sought.isEmpty() && (room.actor.nickname.toLowerCase().contains(sought) || String.valueOf(room.roomId).contains(sought))) found.add(data.roomNode(room));
                    }
                }
                int pageCount = (int) num(p.getOrDefault("pageCount", 20));
                int pageStart = Math.max(0, (int) num(p.get("pageNum")) - 1) * pageCount;
                r = ok("pathPrefix", StubData.PATH_PREFIX, "recordCount", found.size(),
                        "roomList", found.subList(Math.min(pageStart, found.size()), Math.min(pageStart + pageCount, found.size())));
                break;
            default:
                return null;
        }
        return r;
    }

    /** Columns that list rooms of other categories too (column id -> room ids): 2398, the column of ChannelZeroListActivity. */
    final Map<Integer, List<Long>> columns = new LinkedHashMap<>();

    Map<String, Object> roomList(long funcTag, Map<String, Object> p) {
        int cataId = funcTag == 20010302 ? (int) num(p.get("cataId")) : 0;
        List<StubData.Room> rooms = data.liveRooms(columns.containsKey(cataId) ? 0 : cataId);
        if (columns.containsKey(cataId)) rooms.removeIf(room -> !columns.get(cataId).contains(room.roomId));
        if (funcTag == 20010401 && p.get("cityName") != null) {
            rooms.removeIf(r -> !r.actor.city.equals(p.get("cityName")));
        }
        int count = p.containsKey("offset") ? (int) num(p.get("offset")) : (int) num(p.getOrDefault("pageCount", p.getOrDefault("countPerPage", 20)));
        int start = p.containsKey("start") ? (int) num(p.get("start"))
                : Math.max(0, (int) num(p.getOrDefault("pageIndex", 1)) - 1) * count;
        List<Object> page = new ArrayList<>();
        for (int i = start; i < rooms.size() && page.size() < count; i++) page.add(data.roomNode(rooms.get(i)));
        if (funcTag == 20010401) return ok("pathPrefix", StubData.PATH_PREFIX, "total", rooms.size(), "actorNearby", page); // in NearByParser's keys
        return ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", rooms.size(), "roomList", page);
    }

    private Map<String, Object> growing(String path, Map<String, Object> p, StubData.User me) {
        switch (path) {
            case "/actorGrowUp/advice/getLiveData":
                return code(0, "liveData", liveData(data.rooms.get(me.userId), -1));
            case "/actorGrowUp/advice/getLiveDataDetailLine": {
                StubData.Room room = data.rooms.get(me.userId);
                List<Object> hours = new ArrayList<>();
                for (int h = 0; h < 24; h++) hours.add(liveData(room, h));
                return code(0, "liveData", hours);
            }
            case "/actorGrowUp/advice/getLiveDataDetailRadar": {
                Map<String, Object> mine = liveData(data.rooms.get(me.userId), -1);
                Map<String, Object> all = liveData(null, -1);
                int actors = 0, below = 0;
                synchronized (data) {
                    for (StubData.Room room : data.rooms.values()) {
                        Map<String, Object> d = liveData(room, -1);
                        for (String k : new String[] {"liveTime", "avgHeat", "giftNum", "giftAmount", "chatNum"}) all.put(k, num(all.get(k)) + num(d.get(k)));
                        actors++;
                        if (num(d.get("avgHeat")) < num(mine.get("avgHeat"))) below++;
                    }
                }
                for (String k : new String[] {"liveTime", "avgHeat", "giftNum", "giftAmount", "chatNum"}) all.put(k, num(all.get(k)) / (double) Math.max(1, actors));
                mine.remove("hour");
                all.remove("hour");
                return code(0, "actorScore", mine, "platformScore", all, "defeatRatio", below / (double) Math.max(1, actors));
            }
            case "/actorGrowUp/advice/getAdvice": {
                Map<String, Object> m = code(0);
                m.putAll(advice.getOrDefault(me.userId, map("adviceType", 0, "advice", "")));
                return m;
            }
            case "/actorGrowUp/advice/findVideo": {
                int start = (int) num(p.get("start")), count = (int) Math.max(1, num(p.getOrDefault("count", 20)));
                List<Object> page = new ArrayList<>();
                synchronized (lessons) {
                    for (int i = start; i < lessons.size() && page.size() < count; i++) page.add(new LinkedHashMap<>(lessons.get(i)));
                }
                return code(0, "videoList", page);
            }
            default: // hitVideo: one more watch of the lesson "videoId"
                synchronized (lessons) {
                    for (Map<String, Object> v : lessons) if (num(v.get("videoId")) == num(p.get("videoId"))) v.put("hits", num(v.get("hits")) + 1);
                }
                return code(0);
        }
    }

    /** A room's figures today (hour < 0) or in one hour of today: seconds live, viewers now, and its gifts and chats (none are counted here). */
    private Map<String, Object> liveData(StubData.Room room, int hour) {
        long live = 0;
        int heat = 0;
        if (room != null && room.live) {
            java.time.ZonedDateTime from = java.time.Instant.ofEpochMilli(room.liveStart).atZone(java.time.ZoneId.systemDefault());
            long now = System.currentTimeMillis();
            long start = room.liveStart, end = now;
            if (hour >= 0) {
                long h0 = from.toLocalDate().atTime(hour, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                start = Math.max(start, h0);
                end = Math.min(end, h0 + 3_600_000L);
            }
            live = Math.max(0, end - start) / 1000;
            heat = live > 0 ? data.online(room) : 0;
        }
        Map<String, Object> m = map("liveTime", live, "avgHeat", heat, "giftNum", 0, "giftAmount", 0, "chatNum", 0);
        if (hour >= 0) m.put("hour", hour);
        return m;
    }
}
