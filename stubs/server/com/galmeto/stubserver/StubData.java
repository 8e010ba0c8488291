/*
 * Stand-in for the data behind the app's servers (users, rooms, gifts, banners, app config), held
 * in memory by StubServer. Replies are built from what is held here and what each request carries.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubData {

    public static class User {
        public long userId;
        public String nickname;
        public int gender;
        public String city;
        public long money;
        public int richLevel;
        public int actorLevel;
        public String token;
        public boolean actor;
    }

    public static class Room {
        public long roomId;
        public User actor;
        public String theme;
        public int cataId;
        public int baseOnline;
        public boolean live;
        public long liveStart;
    }

    public static class Gift {
        public int giftId;
        public String name;
        public long price;
        public String unit;
    }

    /** Every picture the data names is one the stand-in draws itself under this prefix. */
    public static final String PATH_PREFIX = "http://res.example/stub/img/";

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final Map<String, Object> appConfig = new LinkedHashMap<>();
    public final Map<String, Object> configByKey = new LinkedHashMap<>();
    /** Devices that reported themselves (openDevice, uploadDeviceInfo, device channel), by device id. */
    public final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /** Files posted to the upload stand-in, by file id. */
    public final Map<Long, byte[]> uploads = new LinkedHashMap<>();
    /** Who is in each room now: room id -> member keys ("u<userId>" or "g<n>"). */
    public final Map<Long, List<String>> members = new LinkedHashMap<>();

    public StubData() {
        int categories = 4; // cataId 1..4
        String[] names = {"Aster", "Birch", "Cedar", "Dahlia", "Elm", "Fern", "Hazel", "Iris"};
        String[] cities = {"North", "South", "East", "West"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < names.length; i++) {
            User u = addUser(10001 + i, names[i], i % 2, cities[i % 4], 0);
            u.actor = true;
            u.actorLevel = 3 + i;
            Room r = new Room();
            r.roomId = u.userId;
            r.actor = u;
            r.theme = names[i] + "'s room";
            r.cataId = i % categories + 1;
            r.baseOnline = 40 * (names.length - i);
            r.live = i < 6;
            r.liveStart = now - 60_000L * (i + 1);
            rooms.put(r.roomId, r);
        }
        User viewer = addUser(20001, "Viewer", 1, "North", 1000);
        viewer.richLevel = 2;
        viewer.token = "stub-token-20001";

        addGift(40001, "Rose", 1, "flower");
        addGift(40002, "Heart", 10, "heart");
        addGift(40003, "Star", 50, "star");
        addGift(40004, "Cake", 100, "cake");
        addGift(40005, "Car", 500, "car");

        for (int i = 0; i < 3; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            Room r = rooms.get(10001L + i);
            b.put("bannerId", 50001 + i);
            b.put("bannerTitle", r.theme);
            b.put("androidBannerPath", PATH_PREFIX + "banner" + (i + 1) + ".png");
            b.put("linkPath", "");
            b.put("roomId", r.roomId);
            b.put("locationType", 1);
            banners.add(b);
        }

        appConfig.put("kk_switch", 0);
        appConfig.put("kk_default_tab_channel", -1);
        appConfig.put("kk_support_cointask", 0);
        appConfig.put("pre_res_url", "http://res.example/stub/live");

        Map<String, Object> teamPk = new LinkedHashMap<>();
        teamPk.put("key", "teamPkVideo");
        teamPk.put("value", "");
        configByKey.put("teamPkVideo", teamPk);
    }

    private User addUser(long id, String nickname, int gender, String city, long money) {
        User u = new User();
        u.userId = id;
        u.nickname = nickname;
        u.gender = gender;
        u.city = city;
        u.money = money;
        users.put(id, u);
        return u;
    }

    private void addGift(int id, String name, long price, String unit) {
        Gift g = new Gift();
        g.giftId = id;
        g.name = name;
        g.price = price;
        g.unit = unit;
        gifts.put(id, g);
    }

    /** The user that this id and token sign in as, or null (a guest). */
    public synchronized User signedIn(long userId, String token) {
        User u = users.get(userId);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    public synchronized int online(Room r) {
        List<String> m = members.get(r.roomId);
        return r.baseOnline + (m == null ? 0 : m.size());
    }

    /** Live rooms of one category (cataId <= 0: all), most watched first. */
    public synchronized List<Room> liveRooms(int cataId) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.live && (cataId <= 0 || r.cataId == cataId)) list.add(r);
        }
        list.sort((a, b) -> online(b) - online(a));
        return list;
    }

    /** One room in the keys of the room lists (HtmlParser.parseRoomNode). */
    public synchronized Map<String, Object> roomNode(Room r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomId", r.roomId);
        m.put("userId", r.actor.userId);
        m.put("nickname", r.actor.nickname);
        m.put("gender", r.actor.gender);
        m.put("city", r.actor.city);
        m.put("actorLevel", r.actor.actorLevel);
        m.put("richLevel", r.actor.richLevel);
        m.put("roomTheme", r.theme);
        m.put("roomSource", 1);
        m.put("screenType", 1);
        m.put("liveType", r.live ? 1 : 0);
        m.put("onlineCount", online(r));
        m.put("livestarttime", r.liveStart);
        m.put("portrait_path_128", "portrait" + r.actor.userId + ".png");
        m.put("portrait_path_256", "portrait" + r.actor.userId + ".png");
        m.put("poster_path_272", "poster" + r.roomId + ".png");
        m.put("poster_path_400", "poster" + r.roomId + ".png");
        return m;
    }

    /** A user's profile in the keys of ProfileParser and the user-info replies. */
    public synchronized Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("nickname", u.nickname);
        m.put("gender", String.valueOf(u.gender));
        m.put("city", u.city);
        m.put("richLevel", u.richLevel);
        m.put("actorLevel", u.actorLevel);
        m.put("actorTag", u.actor ? 1 : 0);
        m.put("portrait_path_128", PATH_PREFIX + "portrait" + u.userId + ".png");
        m.put("portrait_path_1280", PATH_PREFIX + "portrait" + u.userId + ".png");
        Room r = rooms.get(u.userId);
        if (r != null) {
            m.put("roomId", r.roomId);
            m.put("roomTheme", r.theme);
            m.put("roomSource", 1);
            m.put("screenType", 1);
            m.put("liveType", r.live ? 1 : 0);
            m.put("livestarttime", r.liveStart);
        }
        return m;
    }
}
