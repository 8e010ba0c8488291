/*
 * Stand-in for the data behind the app's servers (users, rooms, gifts, banners, app config), held
 * in memory by StubServer. Replies are built from what is held here and what each request carries.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the in-memory data that replies are built from: the constructor seeds eight actors, each
 * with a room whose id is the actor's user id, one signed-in viewer (20001) with follows, nobility
 * and task progress, plus a family, tasks, eight nobility levels, gifts, banners, config entries,
 * and posts with their comments. The other methods either look records up (signIn, signedIn,
 * byPhone, post, comment, fans) or turn them into reply maps keyed by the client's field names
 * (roomNode, userNode, profile, newsNode, commentNode, nobility, familyInfo, userTasks). Room ids
 * equal owner ids, so userNode and profile find a user's room through the rooms map by his user
 * id. Online counts add the room's current members to its base number, and liveRooms sorts by that
 * sum. The synchronized methods share this object's lock, but the public collections can still be
 * changed directly without it.
 */
public class StubData {

    public static class User {
        public long userId;
        public String nickname;
        public int gender;
        public String city;
        public long money;
        /** K-money held (the K+ mall's coin, apart from money). */
        public long kMoney;
        public int richLevel;
        public int actorLevel;
        public String token;
        /** The phone the user signs in with and the password, or null: no sign-in by account. */
        public String phone;
        public String password;
        public boolean actor;
        /** The line a user shows on his card, or null. */
        public String signature;
        /** Nobility level held (0: none) and days of it left. */
        public int nobilityLevel;
        public int nobilityDays;
        /** Days signed in a row (up to 7) and each task's progress, by task id. */
        public int signDays;
        public final Map<Integer, Integer> taskProgress = new LinkedHashMap<>();
        /** Ids of the users this one follows, in the order followed. */
        public final List<Long> follows = new ArrayList<>();
        /** The medals on the user's honour wall, in the order won. */
        public final List<Medal> medals = new ArrayList<>();
        /** The devices (the app's kkuuid) the user signed in from: a sign-in from another one is checked by a code (402101). */
        public final List<String> signInDevices = new ArrayList<>();
        /** The gift money the user was given (his income records, in money), newest first, in the keys of IncomeExpenditureDetailInfo. */
        public final List<Map<String, Object>> bill = new ArrayList<>();
        /** The suits the user collects, made of props he holds (WalletApi), in the keys of UserDressUpDetailInfo. */
        public final List<Map<String, Object>> suits = new ArrayList<>();
        /** The key in the cloud storage of the portrait the user uploaded (null: the stand-in draws one), and of his album photos. */
        public String portrait;
        public final List<String> photos = new ArrayList<>();
        /** The rooms the user has entered, last entered first. */
        public final List<Long> viewed = new ArrayList<>();
        /** Teen mode's use (ms) that day and since its lock was last lifted, and the last mode check counted (AccountApi). */
        public long teenUsedToday, teenUsedSinceUnlock, teenCheckedAt;
    }

    /** A medal on a user's honour wall: its title, its picture and when it ends (0: never). */
    public static class Medal {
        public int medalId;
        public String title;
        public String icon;
        public long endTime;
    }

    /** A family of actors: its leader first, its own room the leader's. */
    public static class Family {
        public int familyId;
        public String name;
        public String notice;
        public final List<User> actors = new ArrayList<>();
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

    /** A user's post (a dynamic): its text, the topic it is under (0: none) and its comments, oldest first. */
    public static class Post {
        public long newsId;
        public User user;
        public String content;
        public long topicId;
        public long publishedTime;
        public final List<Comment> comments = new ArrayList<>();
        /** The addresses of the pictures its writer uploaded; none: the stand-in draws one. */
        public final List<String> pictures = new ArrayList<>();
        /** The key of the video its writer uploaded instead (null: none), and its length in seconds. */
        public String video;
        public int videoDur;
        /** The kind its writer published it as (the publish's "newsType"; the posts the stand-in starts with are 1). */
        public int newsType = 1;
    }

    public static class Comment {
        public long commentId;
        public User user;
        public String content;
        public long time;
        /** Who likes the comment, by user id, in the order they liked it. */
        public final List<Long> likes = new ArrayList<>();
    }

    public static class Topic {
        public long topicId;
        public String title;
        public String introduction;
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
    /** The version of the gift config: a client holding it gets no gift list again. */
    public int giftVersion = 1;
    /** The middle icon of the home tab bar: its picture, the page it opens and its title. */
    public final Map<String, Object> middleIcon = new LinkedHashMap<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final Map<String, Object> appConfig = new LinkedHashMap<>();
    public final Map<String, Object> configByKey = new LinkedHashMap<>();
    /** Devices that reported themselves (openDevice, uploadDeviceInfo, device channel), by device id. */
    public final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /** Files posted to the upload stand-in, by file id. */
    public final Map<Long, byte[]> uploads = new LinkedHashMap<>();
    /** The files in the cloud storage (its form upload, DynamicApi), by key: served at DynamicApi.DOMAIN and under PATH_PREFIX. */
    public final Map<String, byte[]> files = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** Who is in each room now: room id -> member keys ("u<userId>" or "g<n>"). */
    public final Map<Long, List<String>> members = new LinkedHashMap<>();
    /** The families, by id. */
    public final Map<Integer, Family> families = new LinkedHashMap<>();
    /** The welfare tasks, in the order they are listed. */
    public final List<Task> tasks = new ArrayList<>();
    /** The nobility levels, by level (1 lowest). */
    public final Map<Integer, Nobility> nobilities = new LinkedHashMap<>();
    /** The last verify code sent by SMS to each phone, by phone. */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    /** Recharge orders placed, in order: none is ever paid here. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** The posts, newest first, and the topics they can be under, by id. */
    public final List<Post> posts = new ArrayList<>();
    public final Map<Long, Topic> topics = new LinkedHashMap<>();
    /** Who likes each post or short video, by its newsId, in the order they liked it. */
    public final Map<Long, List<Long>> likes = new LinkedHashMap<>();
    /** The comments users have written on past broadcasts (SocialApi's playbacks), by the playback's newsId, oldest first. */
    public final Map<Long, List<Comment>> playbackComments = new LinkedHashMap<>();

    /** The areas (a user's city): the first provinces of the app's kktv/city.dat, whose id is the place here plus 1. */
    public static final String[] AREAS = {"Beijing", "Shanghai", "Guangdong", "Zhejiang"};

    public StubData() {
        int[] categories = {1, 5, 7}; // cataId: the sort ids of the home channels -1, -5 and -7
        String[] names = {"Aster", "Birch", "Cedar", "Dahlia", "Elm", "Fern", "Hazel", "Iris"};
        String[] signatures = {"Rain songs at eight", "Guitar and late talks", "Singing while I cook", "Dance night on Fridays",
                "Stories from the north", "Morning coffee live", "Piano requests welcome", "Quiet songs, warm chats"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < names.length; i++) {
            User u = addUser(10001 + i, names[i], i % 2, AREAS[i % 4], 0);
            u.actor = true;
            u.actorLevel = 3 + i;
            u.signature = signatures[i];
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
        User viewer = addUser(20001, "Viewer", 1, AREAS[0], 1000);
        viewer.richLevel = 2;
        viewer.kMoney = 260;
        viewer.token = "stub-token-20001";
        viewer.phone = "13800000001";
        viewer.password = "viewer2026";
        viewer.nobilityLevel = 2;
        viewer.nobilityDays = 12;
        viewer.follows.add(10001L);
        viewer.follows.add(10003L);
        users.get(10002L).follows.add(viewer.userId);
        addMedal(users.get(10002L), 60001, "Star singer", 0);
        addMedal(users.get(10002L), 60002, "Week's top", now + 3 * 86_400_000L);

        Family family = new Family();
        family.familyId = 90001;
        family.name = "Aster's family";
        family.notice = "Live every evening";
        for (long id = 10001; id <= 10004; id++) family.actors.add(users.get(id));
        families.put(family.familyId, family);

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

        middleIcon.put("id", 1);
        middleIcon.put("icon", PATH_PREFIX + "middle.png");
        middleIcon.put("url", "http://res.example/stub/event");
        middleIcon.put("title", "Events");

        for (int i = 0; i < 3; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            Room r = rooms.get(10001L + i);
            b.put("bannerId", 50001 + i);
            b.put("bannerTitle", r.theme);
            b.put("androidBannerPath", PATH_PREFIX + "banner" + (i + 1) + ".png");
            b.put("linkPath", "http://res.example/stub/event/" + (50001 + i));
            b.put("roomId", r.roomId);
            b.put("locationType", 1);
            banners.add(b);
        }

        appConfig.put("kk_switch", 0);
        appConfig.put("kk_default_tab_channel", -1);
        appConfig.put("kk_support_cointask", 0);
        appConfig.put("kk_mobile_jifen", 1);
        appConfig.put("kk_addcomment", 1); // comments open: a finger on a post's comment opens the comment input
        appConfig.put("pre_res_url", "http://res.example/stub/live");

        // the config keys the app asks (at start, and the welfare lottery's wheel), each set to nothing: an empty "value"
        // (an empty list where the app reads the value as a list), so their readers keep their own defaults
        for (String key : List.of("teamPkVideo", "kkBox", "pkvoice", "roshamboBgm", "petRes", "newUserConfInfo", "newUserFreeGiftConf",
                "firstNewUserRechargeConf", "secondNewUserRechargeConf", "divisorInfo", "tenyuanLotterConfig")) {
            Map<String, Object> conf = new LinkedHashMap<>();
            conf.put("key", key);
            conf.put("value", key.equals("divisorInfo") || key.equals("tenyuanLotterConfig") ? new ArrayList<>() : "");
            configByKey.put(key, conf);
        }

        addTopic(90001, "Night songs", "Songs sung after dark");
        addTopic(90002, "My pets", "Pictures of our pets");
        for (int i = 0; i < 4; i++) {
            User u = users.get(10001L + i);
            for (int k = 2; k >= 0; k--) {
                Post post = addPost(u, u.nickname + "'s post " + (k + 1), k == 0 ? 90001 + i % 2 : 0, now - 3_600_000L * (i * 3 + k + 1));
                for (int c = 0; c < k + 1; c++) {
                    User from = users.get(10001L + (i + c + 1) % names.length);
                    addComment(post, from, from.nickname + " says: nice post " + (k + 1) + "." + (c + 1), post.publishedTime + 60_000L * (c + 1));
                }
            }
        }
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

    private void addMedal(User u, int id, String title, long endTime) {
        Medal m = new Medal();
        m.medalId = id;
        m.title = title;
        m.icon = PATH_PREFIX + "medal" + id + ".png";
        m.endTime = endTime;
        u.medals.add(m);
    }

    private void addTopic(long id, String title, String introduction) {
        Topic t = new Topic();
        t.topicId = id;
        t.title = title;
        t.introduction = introduction;
        topics.put(id, t);
    }

    private Post addPost(User u, String content, long topicId, long time) {
        Post p = new Post();
        p.newsId = 30001 + posts.size();
        p.user = u;
        p.content = content;
        p.topicId = topicId;
        p.publishedTime = time;
        posts.add(p);
        return p;
    }

    private void addComment(Post p, User u, String content, long time) {
        Comment c = new Comment();
        c.commentId = 35001 + posts.size() * 10L + p.comments.size();
        c.user = u;
        c.content = content;
        c.time = time;
        p.comments.add(c);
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

    /** A gift in the keys of the app's Gift (giftId, giftName, sendPrice, unit). */
    public Map<String, Object> giftNode(Gift g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("giftId", g.giftId);
        m.put("giftName", g.name);
        m.put("sendPrice", g.price);
        m.put("unit", g.unit);
        m.put("version", giftVersion);
        return m;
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

    /** Keeps a sum of money the user was given, with what for and the other user (or none). */
    public synchronized void bill(User u, long amount, String what, User other, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", other == null ? null : other.nickname);
        m.put("time", time);
        m.put("typeDesc", what);
        m.put("amount", amount);
        m.put("toUserId", other == null ? 0 : other.userId);
        int i = 0;
        while (i < u.bill.size() && (Long) u.bill.get(i).get("time") > time) i++;
        u.bill.add(i, m);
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

    /** A family in the keys of FamilySpecificInfo: the leader and its numbers. */
    public synchronized Map<String, Object> familyInfo(Family f) {
        User leader = f.actors.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("familyId", f.familyId);
        m.put("familyName", f.name);
        m.put("familyNotice", f.notice);
        m.put("actorCount", f.actors.size());
        m.put("memberCount", f.actors.size());
        m.put("familyRoomId", leader.userId);
        m.put("roomSource", 1);
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("userId", leader.userId);
        l.put("nickname", leader.nickname);
        l.put("portrait_path_128", portrait(leader));
        l.put("actorTag", 1);
        l.put("memberGrade", 1);
        m.put("familyLeader", l);
        m.put("familyDeputy", new ArrayList<>());
        m.put("pathPrefix", PATH_PREFIX);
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

    /** The user whose phone (or user id) and password these are, or null; a sign-in gives a user without a token one. */
    public synchronized User signIn(String account, String password) {
        for (User u : users.values()) {
            if (u.password != null && u.password.equals(password) && (account.equals(u.phone) || account.equals(String.valueOf(u.userId)))) {
                if (u.token == null) u.token = "stub-token-" + u.userId;
                return u;
            }
        }
        return null;
    }

    /** The user who signs in with this phone, or null. */
    public synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** Registers a new user with the phone and a password of its own, signed in. */
    public synchronized User register(String phone) {
        long id = 30001;
        while (users.containsKey(id)) id++;
        User u = addUser(id, "User" + id, 0, AREAS[0], 0);
        u.phone = phone;
        u.password = Long.toString(System.nanoTime() & 0xffffffL, 36) + "pw";
        u.token = "stub-token-" + id;
        return u;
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
        m.put("portrait_path_128", portrait(r.actor));
        m.put("portrait_path_256", portrait(r.actor));
        m.put("poster_path_272", "poster" + r.roomId + ".png");
        m.put("poster_path_400", "poster" + r.roomId + ".png");
        return m;
    }

    /** The posts of one user (userId > 0) or under one topic (topicId > 0), newest first. */
    public synchronized List<Post> posts(long userId, long topicId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if ((userId <= 0 || p.user.userId == userId) && (topicId <= 0 || p.topicId == topicId)) list.add(p);
        }
        list.sort((a, b) -> Long.compare(b.publishedTime, a.publishedTime));
        return list;
    }

    public synchronized Post post(long newsId) {
        for (Post p : posts) {
            if (p.newsId == newsId) return p;
        }
        return null;
    }

    /** One post in the keys of UserNewParser.parseNews, pictures named under PATH_PREFIX, its likes as the viewer (a user id) sees them. */
    public synchronized Map<String, Object> newsNode(Post p, long viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsId", p.newsId);
        m.put("userId", p.user.userId);
        m.put("nickname", p.user.nickname);
        m.put("gender", p.user.gender);
        m.put("actorLevel", p.user.actorLevel);
        m.put("richLevel", p.user.richLevel);
        m.put("actorTag", p.user.actor ? 1 : 0);
        m.put("portrait_path_128", portrait(p.user));
        m.put("content", p.content);
        m.put("publishedTime", p.publishedTime);
        m.put("commentCount", p.comments.size());
        List<Object> comments = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0; i--) comments.add(commentNode(p.newsId, p.comments.get(i), viewerId));
        m.put("commentList", comments); // newest first, as a row adds the comments written in it
        m.putAll(praise(p.newsId, viewerId));
        m.put("newsType", p.newsType);
        List<Object> pics = new ArrayList<>();
        for (String url : p.pictures.isEmpty() ? List.of("news" + p.newsId + ".png") : p.pictures) {
            pics.add(Map.of("imageUrl_128", url, "imageUrl_272", url, "imageUrl_400", url, "imageUrl_720", url, "imageUrl_1280", url));
        }
        if (p.video == null) m.put("picArray", pics);
        else m.put("mediaSource", Map.of("mediaType", 3, "mediaFrom", 1, "mediaUrl", p.video, "mediaDur", p.videoDur,
                "imageUrl_128", "news" + p.newsId + ".png", "imageUrl_400", "news" + p.newsId + ".png"));
        Topic t = topics.get(p.topicId);
        if (t != null) {
            m.put("topicId", t.topicId);
            m.put("topic", t.title);
        }
        return m;
    }

    /** How many like the post or video, and whether the viewer (a user id) does, in the keys of the news parsers. */
    public synchronized Map<String, Object> praise(long newsId, long viewerId) {
        List<Long> by = likes.getOrDefault(newsId, List.of());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsPraiseCount", by.size());
        m.put("isPraise", by.contains(viewerId) ? 1 : 0);
        return m;
    }

    /** The user likes the post or video (or, with false, no longer does). */
    public synchronized void like(long newsId, long userId, boolean on) {
        List<Long> by = likes.computeIfAbsent(newsId, k -> new ArrayList<>());
        by.remove(Long.valueOf(userId));
        if (on) by.add(userId);
    }

    /** A phone as the app shows it: its first three and last four digits, the rest starred. */
    static String masked(String phone) {
        return phone == null || phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A comment on a post or a playback, by its id (null: none). */
    public synchronized Comment comment(long commentId) {
        List<List<Comment>> all = new ArrayList<>(playbackComments.values());
        for (Post p : posts) all.add(p.comments);
        for (List<Comment> list : all) {
            for (Comment c : list) if (c.commentId == commentId) return c;
        }
        return null;
    }

    /** One comment in the keys of NewsCommentListParser.parseComment, its likes as the viewer (a user id) sees them. */
    public synchronized Map<String, Object> commentNode(long newsId, Comment c, long viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.commentId);
        m.put("newsId", newsId);
        m.put("userId", c.user.userId);
        m.put("nickName", c.user.nickname);
        m.put("portrait_path", portrait(c.user));
        m.put("content", c.content);
        m.put("commentTime", c.time);
        m.put("praiseNum", c.likes.size());
        m.put("isPraise", c.likes.contains(viewerId) ? 1 : 0);
        return m;
    }

    /** The user's portrait under PATH_PREFIX: the one he uploaded, or the one the stand-in draws. */
    public synchronized String portrait(User u) {
        return u.portrait != null ? u.portrait : "portrait" + u.userId + ".png";
    }

    /** The users who follow this one. */
    public synchronized List<User> fans(User u) {
        List<User> list = new ArrayList<>();
        for (User f : users.values()) if (f.follows.contains(u.userId)) list.add(f);
        return list;
    }

    /** A user in a user list (RoomParser's room keys): his room's node, or his own keys if he has none. */
    public synchronized Map<String, Object> userNode(User u) {
        Room r = rooms.get(u.userId);
        if (r != null) return roomNode(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("nickname", u.nickname);
        m.put("gender", u.gender);
        m.put("richLevel", u.richLevel);
        m.put("portrait_path_128", portrait(u));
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
        if (u.actor && u.phone != null) { // an actor's phone was verified when he became one; it is shown masked
            m.put("identifyPhone", u.phone);
            m.put("showIdentifyPhone", masked(u.phone));
        }
        m.put("portrait_path_128", PATH_PREFIX + portrait(u));
        m.put("portrait_path_1280", PATH_PREFIX + portrait(u));
        List<Object> album = new ArrayList<>();
        for (String key : u.photos) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("photoId", 70001 + album.size());
            photo.put("photo_path_1280", PATH_PREFIX + key);
            photo.put("photo_path_128", PATH_PREFIX + key);
            album.add(photo);
        }
        Map<String, Object> photos = new LinkedHashMap<>();
        photos.put("TagCode", "00000000");
        photos.put("photoList", album);
        m.put("getPhotoListResult", photos);
        m.put("followCount", u.follows.size());
        m.put("fansCount", fans(u).size());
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
