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
        /** Nobility level held (0: none) and days of it left. */
        public int nobilityLevel;
        public int nobilityDays;
        /** Days signed in a row (up to 7) and each task's progress, by task id. */
        public int signDays;
        public final Map<Integer, Integer> taskProgress = new LinkedHashMap<>();
    }

    /** A welfare task: done when its progress reaches the condition; daily or an activity's. */
    public static class Task {
        public int taskId;
        public String name;
        public String award;
        public int condition;
        public boolean daily;
    }

    /** A nobility level that can be bought: its price a month and the privileges it gives. */
    public static class Nobility {
        public int nobilityId;
        public int level;
        public String name;
        public long price;
        public final List<String> powers = new ArrayList<>();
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
    /** The welfare tasks, in the order they are listed. */
    public final List<Task> tasks = new ArrayList<>();
    /** The nobility levels, by level (1 lowest). */
    public final Map<Integer, Nobility> nobilities = new LinkedHashMap<>();
    /** Recharge orders placed, in order: none is ever paid here. */
    public final List<Map<String, Object>> orders = new ArrayList<>();

    public StubData() {
        int[] categories = {1, 5, 7}; // cataId: the sort ids of the home channels -1, -5 and -7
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
            r.cataId = categories[i % categories.length];
            r.baseOnline = 40 * (names.length - i);
            r.live = i < 6;
            r.liveStart = now - 60_000L * (i + 1);
            rooms.put(r.roomId, r);
        }
        User viewer = addUser(20001, "Viewer", 1, "North", 1000);
        viewer.richLevel = 2;
        viewer.token = "stub-token-20001";
        viewer.nobilityLevel = 2;
        viewer.nobilityDays = 12;

        addTask(80001, "Watch a live room for 5 minutes", "20 gold", 5, true);
        addTask(80002, "Send a gift", "50 gold", 1, true);
        addTask(80003, "Share a room", "10 gold", 1, true);
        addTask(80101, "Weekend star: send 10 gifts", "A badge", 10, false);
        viewer.signDays = 2;
        viewer.taskProgress.put(80001, 5);
        viewer.taskProgress.put(80101, 3);

        String[] ranks = {"Knight", "Baron", "Viscount", "Earl", "Marquis", "Duke", "King", "Emperor"};
        String[] powers = {"Badge", "Entry effect", "Colored name", "Front seat", "Exclusive gifts", "No mute", "Broadcast", "Hidden visit"};
        for (int i = 0; i < ranks.length; i++) {
            Nobility n = new Nobility();
            n.nobilityId = 70001 + i;
            n.level = i + 1;
            n.name = ranks[i];
            n.price = 3000L * (i + 1) * (i + 1);
            for (int k = 0; k <= i; k++) n.powers.add(powers[k]);
            nobilities.put(n.level, n);
        }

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

    private void addTask(int id, String name, String award, int condition, boolean daily) {
        Task t = new Task();
        t.taskId = id;
        t.name = name;
        t.award = award;
        t.condition = condition;
        t.daily = daily;
        tasks.add(t);
    }

    private void addGift(int id, String name, long price, String unit) {
        Gift g = new Gift();
        g.giftId = id;
        g.name = name;
        g.price = price;
        g.unit = unit;
        gifts.put(id, g);
    }

    /** Places an unpaid recharge order of the user (amount in cents) and returns its order info. */
    public synchronized String placeOrder(User u, long amount, String method) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", "stub-" + method + "-" + (orders.size() + 1));
        o.put("userId", u.userId);
        o.put("amount", amount);
        o.put("paid", false);
        orders.add(o);
        return "orderId=" + o.get("orderId") + "&userId=" + u.userId + "&amount=" + amount;
    }

    /** The user's nobility in the keys of the Nobility struct; one without shows the lowest level to buy. */
    public synchronized Map<String, Object> nobility(User u) {
        Nobility n = nobilities.get(Math.max(1, u.nobilityLevel));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nobilityId", n.nobilityId);
        m.put("nobilityName", n.name);
        m.put("nobilityLevel", n.level);
        m.put("leftTime", u.nobilityLevel > 0 ? u.nobilityDays : 0);
        m.put("nobilityState", u.nobilityLevel > 0 ? 1 : 0);
        m.put("price", n.price);
        Map<String, Object> icon = new LinkedHashMap<>();
        icon.put("large", PATH_PREFIX + "nobility" + n.level + ".png");
        icon.put("small", PATH_PREFIX + "nobility" + n.level + "s.png");
        m.put("nobilityIcon", icon);
        List<Object> list = new ArrayList<>();
        for (int k = 0; k < n.powers.size(); k++) {
            Map<String, Object> power = new LinkedHashMap<>();
            power.put("powerId", k + 1);
            power.put("powerName", n.powers.get(k));
            power.put("powerDesc", n.powers.get(k) + " from " + nobilities.get(k + 1).name);
            power.put("powerIcon", java.util.Collections.singletonMap("phone", PATH_PREFIX + "power" + (k + 1) + ".png"));
            list.add(power);
        }
        m.put("powers", list);
        return m;
    }

    /** The user's sign-in week and tasks in the keys of UserTaskData, days from the given one (yyyy-MM-dd). */
    public synchronized Map<String, Object> userTasks(User u, java.time.LocalDate today) {
        List<Object> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("taskId", 80900 + i + 1);
            day.put("taskName", "Day " + (i + 1));
            day.put("taskAwardDesc", 10 * (i + 1) + " gold");
            day.put("signDay", today.plusDays(i - Math.min(u.signDays, 6)).toString());
            day.put("isCompleted", i < u.signDays);
            day.put("alreadyGetAward", i < u.signDays ? 1 : 0);
            day.put("taskProgress", i < u.signDays ? 1 : 0);
            day.put("conditionValue", 1);
            day.put("taskCategory", 1);
            week.add(day);
        }
        List<Object> daily = new ArrayList<>();
        List<Object> activity = new ArrayList<>();
        for (Task t : tasks) {
            int progress = Math.min(t.condition, u.taskProgress.getOrDefault(t.taskId, 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("taskId", t.taskId);
            m.put("taskName", t.name);
            m.put("taskAwardDesc", t.award);
            m.put("taskDescription", t.name);
            m.put("conditionValue", t.condition);
            m.put("iconUrl", PATH_PREFIX + "task" + t.taskId + ".png");
            m.put("alreadyGetAward", 0);
            m.put("isCompleted", progress >= t.condition);
            m.put("taskProgress", progress);
            m.put("taskCategory", t.daily ? 2 : 3);
            (t.daily ? daily : activity).add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("signTaskInfo", week);
        m.put("continuousSingUp", u.signDays);
        m.put("reissueSignUpCount", 0);
        m.put("reissueSignUpShowMoney", 0);
        m.put("sevenDaysSignUpAwardGet", 0);
        m.put("activityTaskInfo", activity);
        m.put("newUserTaskInfo", new ArrayList<>());
        m.put("dailyTaskInfo", daily);
        return m;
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
