/*
 * Stand-in for the app's servers (see ApiHandler): the answers about the base setup and settings: the device reports, the version check, the app's config, big events, the welfare tasks and gold.
 */
package com.galmeto.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SettingsApi extends Area {

    /** The newest release of the app: its version code and name, the page its apk is had from. */
    static final int LATEST_VERSION_CODE = 756;
    static final String LATEST_VERSION_NAME = "7.5.6";
    static final String LATEST_APK_PAGE = "http://res.example/stub/apk/meshow-" + LATEST_VERSION_NAME;

    /** Feedback sent, in order: each with the user, the content and the note. */
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Each user's live notice switch of each followed actor (missing: on), and whether all are off. */
    final Map<Long, Map<Long, Integer>> pushStatus = new LinkedHashMap<>();
    final Set<Long> allPushOff = new HashSet<>();
    /** Users who may not be invited to be a room admin (the invite switch off). */
    final Set<Long> noAdminInvite = new HashSet<>();
    /** Each user's big-event text under review and texts sent today. */
    final Map<Long, String> bigEventChecking = new LinkedHashMap<>();
    final Map<Long, Integer> bigEventSentToday = new LinkedHashMap<>();
    /** Each user's big-event props (expireTime 0: no limit; appointRoomId 0: any room) and the big events made with them, newest first. */
    final Map<Long, List<Map<String, Object>>> bigEventProps = new LinkedHashMap<>();
    final Map<Long, List<Map<String, Object>>> bigEvents = new LinkedHashMap<>();
    private long nextBigEventId = 63000001L;
    /** The day each user last signed in for welfare, and the tasks whose award each user took. */
    final Map<Long, LocalDate> signedOn = new LinkedHashMap<>();
    final Map<Long, Set<Integer>> awarded = new LinkedHashMap<>();
    /** Each user's gold, got from welfare sign-ins, task awards and pets sold. */
    final Map<Long, Long> gold = new LinkedHashMap<>();
    /** The statistics records posted, in order. */
    final List<String> statistics = new ArrayList<>();
    /** Each user's pet (made on the first look at it), by user id. */
    final Map<Long, Pet> pets = new LinkedHashMap<>();

    /** A pet that grows on fodder: exp to the next level is 100 a level, up to level 5. */
    static class Pet {
        long petId;
        int level = 1;
        long exp;
        final List<Map<String, Object>> fodders = new ArrayList<>();
        /** Who rubbed fodder from this pet, newest first. */
        final List<Map<String, Object>> rubs = new ArrayList<>();
        /** The fodders each user rubbed already. */
        final Map<Long, Set<Integer>> rubbedBy = new LinkedHashMap<>();
        int collected;

        long nextLevelExp() {
            return level >= 5 ? -1 : 100L * level;
        }
    }

    /** The events of the activity list, newest first. */
    final List<Map<String, Object>> activities = new ArrayList<>();

    SettingsApi(StubServer server) {
        super(server);
        data.appConfig.put("kk_welfare_status", 1); // the welfare entry of the Me tab is on
        String[] titles = {"Spring singing contest", "Gift week", "New stars"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < titles.length; i++) {
            activities.add(map("activityId", 61001L + i, "activityTitle", titles[i],
                    "activityDesc", titles[i] + ": join in the live rooms",
                    "imgURL", StubData.PATH_PREFIX + "activity" + (i + 1) + ".png",
                    "activityURL", "http://res.example/stub/event/" + (61001 + i),
                    "appActivityURL", "http://res.example/stub/event/" + (61001 + i),
                    "startDate", now - 86_400_000L * (i + 1), "endDate", now + 86_400_000L * (7 - i)));
        }
        bigEventProps.put(20001L, new ArrayList<>(List.of( // the viewer holds two props: one for any room, one for Aster's for 3 days
                map("propId", 62001L, "expireTime", 0L, "appointRoomId", 0L, "used", false),
                map("propId", 62002L, "expireTime", now + 3 * 86_400_000L, "appointRoomId", 10001L, "used", false))));
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10007005: // the version under review: none
                r = ok("version", "");
                break;
            case 10007006: // the device's channel report
                device(p);
                r = ok();
                break;
            case 10007002: { // the version check: checkResult 1 when the app's version code is the newest
                boolean newest = num(p.get("versionCode")) >= LATEST_VERSION_CODE;
                r = ok("latestVersionCode", LATEST_VERSION_CODE, "latestVersionName", LATEST_VERSION_NAME,
                        "latestVersionURL", newest ? "" : LATEST_APK_PAGE,
                        "latestVersionDesc", "Version " + LATEST_VERSION_NAME, "checkResult", newest ? 1 : 2);
                break;
            }
            case 50001017: // the sticker packages to download: the stand-in holds none
                r = ok("stickerList", new ArrayList<>());
                break;
            case 10002038: { // the activity list, 10 a page from "pageIndex" 1
                int from = (int) Math.max(0, (num(p.get("pageIndex")) - 1) * 10);
                List<Object> page = new ArrayList<>();
                for (int i = from; i < activities.size() && page.size() < 10; i++) page.add(activities.get(i));
                r = ok("count", activities.size(), "totalPage", (activities.size() + 9) / 10,
                        "pathPrefix", StubData.PATH_PREFIX, "activityList", page);
                break;
            }
            case 51090304: { // the Me tab's charge banner: isComplete 1 once the user ("userId") has a paid recharge (none is ever paid here); no recharge event is held
                boolean paid = false;
                synchronized (data) {
                    for (Map<String, Object> o : data.orders) paid |= Boolean.TRUE.equals(o.get("paid")) && num(o.get("userId")) == num(p.get("userId"));
                }
                r = ok("isComplete", paid ? 1 : 0);
                break;
            }
            case 10007001: // feedback
            case 51011009: // the live notice switch of each followed actor
            case 51011008: // one actor's live notice switch (operateType 0) or all off (2)
            case 51140107: // the big-event text: rights, texts sent today, the one under review
            case 51140108: // a new big-event text, sent for review
            case 51011501: // the contracts to sign
            case 51030106: // the user's gold
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null && funcTag != 51140107 && funcTag != 51140108) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (me == null) {
                    me = data.users.get(num(p.get("userId"))); // these two send no token
                    r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : signedIn(funcTag, p, me);
                } else {
                    r = signedIn(funcTag, p, me);
                }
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
            case "/setting/device/openDevice":
            case "/setting/device/uploadDeviceInfo":
            case "/setting/device/userSignAgreement":
                device(p);
                r = code(0);
                break;
            case "/config/user/getPopupSetting":
            case "/kk-sc-emotional-song-server/emotional/friend/white/list":
            case "/config/function/isEnable":
                r = code(0); // nothing set up for this device
                break;
            case "/config/white/userIdList":
                r = code(0, "userIds", new ArrayList<>());
                break;
            case "/config/getConfigInfoByKey": // the key's parsers read TagCode, "key" and "value"
                Object value = data.configByKey.get(p.get("key"));
                r = value == null ? failed(CODE_FAILED, "No such config key") : ok((Map<String, Object>) value);
                break;
            case "/userApi/task/getUserTaskInfo": // the signed-in user's sign-in week and welfare tasks
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in")
                        : code(0, "data", userTasks(me));
                break;
            case "/config/middleicon/getUserMiddleIcon": // the home tab bar's middle icon
                r = code(0, "middleIcon", data.middleIcon);
                break;
            case "/setting/user/getSwitchToBeAdmin": // whether others may invite the user to be a room admin
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in")
                        : code(0, "open", noAdminInvite.contains(me.userId) ? 0 : 1);
                break;
            case "/setting/user/setSwitchToBeAdmin":
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                } else {
                    synchronized (this) {
                        if (num(p.get("open")) == 1) noAdminInvite.remove(me.userId);
                        else noAdminInvite.add(me.userId);
                    }
                    r = code(0);
                }
                break;
            case "/userApi/task/signUp": // today's welfare sign-in ("signDays": the day signed, yyyy-MM-dd)
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : signUp(me, String.valueOf(p.get("signDays")));
                break;
            case "/userApi/task/getAward": // a done task's award
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : award(me, (int) num(p.get("taskId")));
                break;
            case "/breed/getPetInfo":
            case "/breed/getFodderList":
            case "/breed/collectFodder":
            case "/breed/rubFodder":
            case "/breed/getUserTaskList":
            case "/breed/getRecommendList":
            case "/breed/getFollowList":
            case "/breed/getDynamicsList":
            case "/breed/getLevelAward":
            case "/breed/getChatContent":
            case "/breed/sellPet":
            case "/breed/completeGoodValuation":
                if (path.equals("/breed/getPetInfo") || path.equals("/breed/getChatContent")) { // anyone's pet, no sign-in sent
                    r = breed(path, p, me);
                } else {
                    r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : breed(path, p, me);
                }
                break;
            case "/rechargeSignBox/rechargeSignBox/getSignPage": // the recharge sign-ins of "userId" (sent with no token): nothing is ever paid here, so none
                r = !data.users.containsKey(num(p.get("userId"))) ? code(CODE_SERVER_MESSAGE, "message", "Not signed in")
                        : code(0, "sign", false, "signTimes", 0, "nowRound", 0, "boxList", new ArrayList<>(),
                                "primaryBox", map("boxId", 1, "round", 10, "buy", false, "overTime", 0),
                                "seniorBox", map("boxId", 2, "round", 100, "buy", false, "overTime", 0), "TagMsg", "");
                break;
            case "/rechargeSignBox/rechargeSignBox/getBoxPage":
            case "/rechargeSignBox/rechargeSignBox/buySaleGift": // a box opens after its rounds of recharge sign-ins
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in")
                        : code(CODE_SERVER_MESSAGE, "message", "Recharge on " + num(p.get("round")) + " days to open this box");
                break;
            case "/rechargeSignBox/rechargeSignBox/probInfo": { // the odds of each box's gifts
                List<Object> types = new ArrayList<>();
                for (int type = 1; type <= 2; type++) {
                    List<Object> gifts = new ArrayList<>();
                    for (StubData.Gift g : data.gifts.values()) {
                        gifts.add(map("giftId", g.giftId, "giftName", g.name, "discount", type == 1 ? "8" : "5",
                                "odds", (100 / data.gifts.size()) + "%", "giftImgUrl", StubData.PATH_PREFIX + "gift" + g.giftId + ".png"));
                    }
                    types.add(map("boxType", type, "rangeList", List.of(map("range", type == 1 ? "1-10" : "10-100", "giftList", gifts))));
                }
                r = code(0, "probList", types);
                break;
            }
            case "/userApi/bigEvent/getUserBigEventProp": // the user's unused big-event props, a page ("offset", "nums")
            case "/userApi/bigEvent/getUserBigEvent": // the big events made, a page ("offset", "num")
            case "/userApi/bigEvent/useBigEventProp": // a big event made with a prop ("propId", "content", "gotoRoomId")
            case "/userApi/bigEvent/publishBigEvent": // a made big event ("id") published
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : bigEvent(path, p, me);
                break;
            case "/config/getConfCertificationReward": // the account-safety screen's limited reward for verifying: none is set up
                r = code(0, "limitRewardStatus", false);
                break;
            case "/lotteryApi/blindBox/isSale": // the welfare page's blind-box label (1, 2: a sale's): no sale is held
                r = code(0, "data", 0);
                break;
            case "/config/getAuthenticationUrl": // the signed address the apk of a release page is downloaded from
                String page = String.valueOf(p.get("url"));
                r = page.equals(LATEST_APK_PAGE) ? code(0, "authenticationUrl", "http://res.example/stub/apk/meshow-"
                        + LATEST_VERSION_NAME + ".apk?auth=" + Integer.toHexString(page.hashCode()))
                        : code(CODE_SERVER_MESSAGE, "message", "No such release");
                break;
            default:
                return null;
        }
        return r;
    }

    /** The answers for a signed-in user. */
    private synchronized Map<String, Object> signedIn(long funcTag, Map<String, Object> p, StubData.User me) {
        switch ((int) funcTag) {
            case 10007001:
                if (String.valueOf(p.getOrDefault("content", "")).trim().isEmpty()) return failed(CODE_FAILED, "No content");
                feedback.add(map("userId", me.userId, "content", p.get("content"), "note", p.get("note")));
                return ok();
            case 51011009: {
                Map<Long, Integer> status = pushStatus.computeIfAbsent(me.userId, k -> new LinkedHashMap<>());
                int from = (int) Math.max(0, (num(p.get("pageIndex")) - 1) * Math.max(1, num(p.get("countPerPage"))));
                List<Object> list = new ArrayList<>();
                for (int i = from; i < me.follows.size() && list.size() < Math.max(1, num(p.get("countPerPage"))); i++) {
                    StubData.User a = data.users.get(me.follows.get(i));
                    list.add(map("userId", a.userId, "nickname", a.nickname, "gender", a.gender,
                            "portrait_path_128", data.portrait(a), "portrait_path_256", data.portrait(a),
                            "pushStatus", allPushOff.contains(me.userId) ? 0 : status.getOrDefault(a.userId, 1)));
                }
                return ok("followList", list, "pathPrefix", StubData.PATH_PREFIX, "count", me.follows.size(),
                        "globalStatus", allPushOff.contains(me.userId) ? 0 : 1, "systemPushStatus", 1);
            }
            case 51011008: {
                int type = (int) num(p.get("operateType"));
                if (type == 0) {
                    long actor = num(p.get("actorId"));
                    if (!me.follows.contains(actor)) return failed(CODE_FAILED, "Not followed");
                    pushStatus.computeIfAbsent(me.userId, k -> new LinkedHashMap<>()).put(actor, (int) num(p.get("status")));
                    if (num(p.get("status")) == 1) allPushOff.remove(me.userId);
                } else if (num(p.get("status")) == 0) {
                    allPushOff.add(me.userId);
                    for (long a : me.follows) pushStatus.computeIfAbsent(me.userId, k -> new LinkedHashMap<>()).put(a, 0);
                } else {
                    allPushOff.remove(me.userId);
                }
                return ok();
            }
            case 51140107: {
                int sent = bigEventSentToday.getOrDefault(me.userId, 0);
                String checking = bigEventChecking.get(me.userId);
                return ok("total", 3, "daySubmit", sent, "rightsState", me.nobilityLevel > 0 ? 1 : 0,
                        "state", checking == null ? 0 : 1, "checkContent", checking == null ? "" : checking, "validContent", "");
            }
            case 51140108: {
                String content = String.valueOf(p.getOrDefault("content", "")).trim();
                int sent = bigEventSentToday.getOrDefault(me.userId, 0);
                if (me.nobilityLevel <= 0) return failed(5114010801L, "No big-event rights");
                if (sent >= 3) return failed(5114010803L, "No texts left today");
                if (content.isEmpty()) return failed(CODE_FAILED, "No content");
                bigEventSentToday.put(me.userId, sent + 1);
                bigEventChecking.put(me.userId, content);
                return ok();
            }
            case 51030106:
                return ok("goldCoin", gold.getOrDefault(me.userId, 0L));
            default: // 51011501: the stand-in holds no contracts to sign
                return ok("count", 0, "contractList", new ArrayList<>());
        }
    }

    /** The user's week and tasks, with the awards taken and today's sign-in. */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> userTasks(StubData.User me) {
        LocalDate today = LocalDate.now();
        Map<String, Object> m = data.userTasks(me, today);
        if (today.equals(signedOn.get(me.userId))) { // signed today: today is the last day signed
            List<Map<String, Object>> week = (List<Map<String, Object>>) m.get("signTaskInfo");
            for (int i = 0; i < week.size(); i++) week.get(i).put("signDay", today.plusDays(i - Math.min(me.signDays - 1, 6)).toString());
        }
        Set<Integer> taken = awarded.getOrDefault(me.userId, new HashSet<>());
        for (String list : new String[] {"dailyTaskInfo", "activityTaskInfo"}) {
            for (Map<String, Object> t : (List<Map<String, Object>>) m.get(list)) {
                if (taken.contains((Integer) t.get("taskId"))) t.put("alreadyGetAward", 1);
            }
        }
        return m;
    }

    private synchronized Map<String, Object> signUp(StubData.User me, String day) {
        LocalDate today = LocalDate.now();
        if (!today.toString().equals(day)) return code(1, "message", "Only today can be signed");
        if (today.equals(signedOn.get(me.userId))) return code(1, "message", "Already signed today");
        signedOn.put(me.userId, today);
        me.signDays = me.signDays >= 7 ? 1 : me.signDays + 1;
        int got = 10 * me.signDays;
        gold.merge(me.userId, (long) got, Long::sum);
        return code(0, "data", map("taskId", 80900 + me.signDays, "awards",
                List.of(map("count", got, "propId", "gold", "propType", 0, "awardName", got + " gold"))));
    }

    private synchronized Map<String, Object> award(StubData.User me, int taskId) {
        StubData.Task task = null;
        for (StubData.Task t : data.tasks) if (t.taskId == taskId) task = t;
        if (task == null) return code(1, "message", "No such task");
        if (me.taskProgress.getOrDefault(taskId, 0) < task.condition) return code(1, "message", "The task is not done yet");
        Set<Integer> taken = awarded.computeIfAbsent(me.userId, k -> new HashSet<>());
        if (!taken.add(taskId)) return code(1, "message", "The award was already taken");
        String[] parts = task.award.split(" ", 2);
        int count = parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 1;
        if (task.award.endsWith(" gold")) gold.merge(me.userId, (long) count, Long::sum);
        return code(0, "data", map("taskId", taskId, "awards", List.of(map("count", count, "propId", String.valueOf(taskId),
                "propType", task.award.endsWith(" gold") ? 0 : 1, "awardName", task.award))));
    }

    /** Big events: a prop makes one, to the prop's room or the one chosen; a made one is published once. */
    private synchronized Map<String, Object> bigEvent(String path, Map<String, Object> p, StubData.User me) {
        List<Map<String, Object>> props = bigEventProps.computeIfAbsent(me.userId, k -> new ArrayList<>());
        List<Map<String, Object>> events = bigEvents.computeIfAbsent(me.userId, k -> new ArrayList<>());
        switch (path) {
            case "/userApi/bigEvent/getUserBigEventProp": {
                List<Object> unused = new ArrayList<>();
                for (Map<String, Object> prop : props) {
                    if (!(Boolean) prop.get("used")) unused.add(bigEventShown(prop, "appointRoomId", "propId", "expireTime", "appointRoomId"));
                }
                return code(0, "data", map("allCount", props.size(), "notUsedCount", unused.size(),
                        "propList", page(unused, num(p.get("offset")), num(p.get("nums")))));
            }
            case "/userApi/bigEvent/getUserBigEvent": {
                List<Object> made = new ArrayList<>();
                for (Map<String, Object> e : events) made.add(bigEventShown(e, "gotoRoomId", "eventId", "content", "expireTime", "gotoRoomId", "status"));
                return code(0, "data", page(made, num(p.get("offset")), num(p.get("num"))));
            }
            case "/userApi/bigEvent/useBigEventProp": {
                Map<String, Object> prop = null;
                for (Map<String, Object> m : props) if (num(m.get("propId")) == num(p.get("propId")) && !(Boolean) m.get("used")) prop = m;
                if (prop == null) return code(CODE_SERVER_MESSAGE, "message", "No such prop");
                String content = String.valueOf(p.getOrDefault("content", "")).trim();
                long room = num(prop.get("appointRoomId")) > 0 ? num(prop.get("appointRoomId")) : num(p.get("gotoRoomId"));
                if (content.isEmpty()) return code(CODE_SERVER_MESSAGE, "message", "Write the big event's title");
                if (room > 0 && !data.rooms.containsKey(room)) return code(CODE_SERVER_MESSAGE, "message", "No such room");
                prop.put("used", true);
                events.add(0, map("eventId", nextBigEventId++, "content", content, "expireTime", prop.get("expireTime"),
                        "gotoRoomId", room, "status", 0));
                return code(0);
            }
            default: { // publishBigEvent
                for (Map<String, Object> e : events) {
                    if (num(e.get("eventId")) != num(p.get("id"))) continue;
                    if (num(e.get("status")) == 1) return code(CODE_SERVER_MESSAGE, "message", "Already published");
                    e.put("status", 1);
                    return code(0);
                }
                return code(CODE_SERVER_MESSAGE, "message", "No such big event");
            }
        }
    }

    /** The keys of a prop or made big event, with its time left (s) and the name of its room's actor. */
    private Map<String, Object> bigEventShown(Map<String, Object> m, String roomKey, String... keys) {
        Map<String, Object> shown = new LinkedHashMap<>();
        for (String k : keys) shown.put(k, m.get(k));
        long expire = num(m.get("expireTime"));
        shown.put("expireTimeCountDown", expire <= 0 ? 0 : Math.max(0, (expire - System.currentTimeMillis()) / 1000));
        StubData.Room room = data.rooms.get(num(m.get(roomKey)));
        shown.put("actorName", room == null ? "" : room.actor.nickname);
        return shown;
    }

    private static List<Object> page(List<Object> all, long offset, long count) {
        int from = (int) Math.min(all.size(), Math.max(0, offset));
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + Math.max(1, count))));
    }

    /** The pet game: a pet grows on its fodder; fodder of others' pets can be rubbed. */
    private synchronized Map<String, Object> breed(String path, Map<String, Object> p, StubData.User me) {
        Pet mine = me == null ? null : pet(me.userId);
        switch (path) {
            case "/breed/getPetInfo": {
                Pet pet = pet(num(p.get("petUserId")) > 0 ? num(p.get("petUserId")) : me == null ? 0 : me.userId);
                if (pet == null) return code(CODE_FAILED, "message", "No such user");
                return code(0, "petId", pet.petId, "petType", 1, "level", pet.level, "levelExp", pet.exp,
                        "nextLevelExp", pet.nextLevelExp(), "consumeFodder", pet.collected, "outlookUrl", "");
            }
            case "/breed/getFodderList": {
                long owner = num(p.getOrDefault("fodderUserId", me.userId));
                Pet pet = pet(owner > 0 ? owner : me.userId);
                if (pet == null) return code(CODE_FAILED, "message", "No such user");
                List<Object> list = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Map<String, Object> f : pet.fodders) {
                    Map<String, Object> node = new LinkedHashMap<>(f);
                    long ripe = num(f.get("ripeTime"));
                    node.put("ripeStatus", ripe <= now ? 1 : 0);
                    node.put("ripeCountdown", Math.max(0, ripe - now));
                    list.add(node);
                }
                return code(0, "fodderList", list);
            }
            case "/breed/collectFodder": {
                Map<String, Object> f = fodder(mine, (int) num(p.get("fodderId")));
                if (f == null || num(f.get("ripeTime")) > System.currentTimeMillis()) return code(20000012L, "message", "Not ripe yet");
                mine.fodders.remove(f);
                int number = (int) num(f.get("number"));
                int level = mine.level;
                mine.exp += number;
                mine.collected++;
                while (mine.nextLevelExp() > 0 && mine.exp >= mine.nextLevelExp()) {
                    mine.exp -= mine.nextLevelExp();
                    mine.level++;
                }
                return code(0, "number", number, "upgradeTag", mine.level > level ? 1 : 0);
            }
            case "/breed/rubFodder": {
                Pet other = pet(num(p.get("fodderUserId")));
                Map<String, Object> f = other == null ? null : fodder(other, (int) num(p.get("fodderId")));
                Set<Integer> rubbed = other == null ? new HashSet<>() : other.rubbedBy.computeIfAbsent(me.userId, k -> new HashSet<>());
                if (f == null || other == mine || num(f.get("ripeTime")) > System.currentTimeMillis()
                        || rubbed.contains((int) num(f.get("fodderId")))) {
                    return code(20000017L, "message", "Nothing to rub here");
                }
                int number = (int) num(f.get("number"));
                int rub = Math.max(1, number / 5);
                f.put("number", number - rub);
                rubbed.add((int) num(f.get("fodderId")));
                mine.exp += rub;
                other.rubs.add(0, map("userId", me.userId, "nickname", me.nickname, "gender", me.gender,
                        "portrait", StubData.PATH_PREFIX + data.portrait(me), "rubNumber", rub, "rubTime", System.currentTimeMillis()));
                return code(0, "rubNumber", rub, "residueNumber", number - rub);
            }
            case "/breed/getUserTaskList": {
                List<Object> tasks = new ArrayList<>();
                tasks.add(map("taskType", 1, "taskName", "Collect fodder 3 times", "progress", Math.min(3, mine.collected),
                        "totalProgress", 3, "isComplete", mine.collected >= 3 ? 1 : 0, "fodderNumber", 10));
                int rubs = 0;
                for (Pet pet : pets.values()) rubs += pet.rubbedBy.getOrDefault(me.userId, new HashSet<>()).size();
                tasks.add(map("taskType", 2, "taskName", "Rub fodder from a friend's pet", "progress", Math.min(1, rubs),
                        "totalProgress", 1, "isComplete", rubs >= 1 ? 1 : 0, "fodderNumber", 5));
                boolean all = mine.collected >= 3 && rubs >= 1;
                return code(0, "isAllDo", all ? 1 : 0, "taskList", tasks);
            }
            case "/breed/getRecommendList":
            case "/breed/getFollowList": {
                List<Object> list = new ArrayList<>();
                List<Long> ids = new ArrayList<>(path.endsWith("FollowList") ? me.follows : data.users.keySet());
                for (long id : ids) {
                    StubData.User u = data.users.get(id);
                    if (u == null || id == me.userId) continue;
                    Pet pet = pet(id);
                    boolean canRub = false;
                    for (Map<String, Object> f : pet.fodders) {
                        canRub |= num(f.get("ripeTime")) <= System.currentTimeMillis()
                                && !pet.rubbedBy.getOrDefault(me.userId, new HashSet<>()).contains((int) num(f.get("fodderId")));
                    }
                    list.add(map("userId", id, "nickname", u.nickname, "gender", u.gender,
                            "portrait", StubData.PATH_PREFIX + data.portrait(u), "petLevel", pet.level, "canRubTag", canRub));
                }
                return code(0, "isLimit", 0, "list", list);
            }
            case "/breed/getDynamicsList": {
                int from = (int) Math.max(0, num(p.get("start")));
                int to = (int) Math.min(mine.rubs.size(), Math.max(from, num(p.getOrDefault("end", 20))));
                return code(0, "dynamicsList", new ArrayList<>(mine.rubs.subList(Math.min(from, to), to)));
            }
            case "/breed/getLevelAward":
            case "/breed/sellPet": {
                int level = path.endsWith("sellPet") ? mine.level : (int) num(p.get("level"));
                List<Object> awards = new ArrayList<>();
                for (int i = 1; i <= Math.max(1, level); i++) awards.add(map("desc", 10 * i + " gold for level " + i));
                if (path.endsWith("sellPet")) {
                    if (num(p.get("petId")) != mine.petId) return code(CODE_FAILED, "message", "No such pet");
                    gold.merge(me.userId, 10L * level * (level + 1) / 2, Long::sum);
                    pets.remove(me.userId);
                }
                return code(0, "level", level, "petType", 1, "awardList", awards);
            }
            case "/breed/getChatContent":
                return code(0, "chatContent", "Level " + num(p.get("petLevel")) + ": feed me, please!");
            default: // completeGoodValuation
                return code(0);
        }
    }

    /** The user's pet, made with three fodders (two ripe) on the first look; null for no such user. */
    private Pet pet(long userId) {
        if (!data.users.containsKey(userId)) return null;
        return pets.computeIfAbsent(userId, id -> {
            Pet pet = new Pet();
            pet.petId = 71000000L + id;
            long now = System.currentTimeMillis();
            int[] numbers = {20, 15, 30};
            for (int i = 0; i < numbers.length; i++) {
                long ripe = i < 2 ? now - 60_000L : now + 3_600_000L;
                pet.fodders.add(map("fodderId", (int) (id % 100000) * 10 + i + 1, "number", numbers[i], "initialNumber", numbers[i],
                        "produceTime", ripe - 3_600_000L, "ripeTime", ripe, "expireTime", ripe + 86_400_000L,
                        "fullStatus", 0, "sourceType", "daily"));
            }
            return pet;
        });
    }

    private static Map<String, Object> fodder(Pet pet, int fodderId) {
        for (Map<String, Object> f : pet.fodders) if (num(f.get("fodderId")) == fodderId) return f;
        return null;
    }

    /** Keeps a statistics post ("postTimerData": the event's record) and answers "1", taken. */
    String statistics(Map<String, String> form) {
        String record = form.get("postTimerData");
        if (record == null || record.isEmpty()) return "0";
        synchronized (this) {
            statistics.add(record);
        }
        server.note("statistics " + record.length() + " chars");
        return "1";
    }

    void device(Map<String, Object> p) {
        String id = String.valueOf(p.getOrDefault("deviceUid", p.getOrDefault("deviceId", "device")));
        synchronized (data) {
            data.devices.computeIfAbsent(id, k -> new LinkedHashMap<>()).putAll(p);
        }
    }
}
