/*
 * Stand-in for the app's servers (see ApiHandler): the answers about users, profiles and their edits, follows, posts, their likes, comments, topics,
 * works, past broadcasts (playbacks), reports, families and their operators, the actors' fan clubs and their fan-team codes, the real-person check and picture uploads.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SocialApi extends Area {

    /** The real-person check's answer for a picture it can't check (the first of the codes the avatar page shows a result for). */
    static final long CODE_FACE_CHECK_FAILED = 5021991L;

    /** What users set on their profile beyond the shared record: introduce, city (an id of kktv/city.dat), birthday, height, trade, labelList. */
    final Map<Long, Map<String, Object>> details = new LinkedHashMap<>();
    /** The personal tags a user picks from, by category: {categoryId, categoryName, labelList: [{labelId, labelName, categoryId}]}. */
    final List<Map<String, Object>> labelCategories = new ArrayList<>();
    /** The trades a user picks his own from: {id, name}, the id its place in the list (the picker saves the place). */
    final List<Map<String, Object>> trades = new ArrayList<>();

    /** The reports users have sent, oldest first: {userId, toUserId, toNickname, reportType, reason, evidenceUrls, time}. */
    final List<Map<String, Object>> reports = new ArrayList<>();
    /** Family operators (the staff a family is bound to when it applies): id -> {operatorId, operatorName, phone}. */
    final Map<Long, Map<String, Object>> operators = new LinkedHashMap<>();
    /** The operator each user has bound himself to, by user id. */
    final Map<Long, Long> boundOperators = new LinkedHashMap<>();
    /** The family application each user has sent (50008026's fields and its "state"), by user id. */
    final Map<Long, Map<String, Object>> applications = new LinkedHashMap<>();
    /** Each user's works (sung songs on video): {id, song, videoImgUrl, performVideoUrl, recommendTime}, newest first. */
    final Map<Long, List<Map<String, Object>>> works = new LinkedHashMap<>();
    /** Each actor's past broadcasts kept for playback, as video posts (UserNewParser.parseNews with a "mediaSource"), newest first. */
    final Map<Long, List<Map<String, Object>>> playbacks = new LinkedHashMap<>();
    /** The invite codes the agents hand out for the real-person check, and the code each user has bound. */
    final List<String> inviteCodes = new ArrayList<>(List.of("INV2026"));
    final Map<Long, String> boundInviteCodes = new LinkedHashMap<>();
    /** The rooms each user is an admin of, and the actors whose rooms he guards, by user id. */
    final Map<Long, List<Long>> managedRooms = new LinkedHashMap<>(), guardedRooms = new LinkedHashMap<>();
    /** The actors' fan clubs (their fan teams), by actor id: {fanClubName, qrcodeUrl (the picture of the code that joins the fan team)}. */
    final Map<Long, Map<String, Object>> fanTeams = new LinkedHashMap<>();
    /** How many comments users have written here (their ids follow the StubData ones). */
    private int nextComment;

    SocialApi(StubServer server) {
        super(server);
        String[] songs = {"Rainy day song", "River at night", "Morning bell"};
        for (int i = 0; i < songs.length; i++) {
            long owner = i < 2 ? 10002L : 10003L, id = 95001 + i;
            works.computeIfAbsent(owner, k -> new ArrayList<>()).add(map("id", id, "song", songs[i], "videoImgUrl", StubData.PATH_PREFIX + "work" + id + ".png",
                    "performVideoUrl", "http://res.example/stub/video/work" + id + ".mp4", "recommendTime", "2026-12-0" + (i + 1)));
        }
        StubData.User birch = data.users.get(10002L);
        String[] shows = {"Songs at dusk", "Guitar night", "Morning talk"};
        for (int i = 0; i < shows.length; i++) {
            long id = 96001 + i;
            playbacks.computeIfAbsent(birch.userId, k -> new ArrayList<>()).add(map("newsId", id, "userId", birch.userId, "nickname", birch.nickname,
                    "content", shows[i], "publishedTime", System.currentTimeMillis() - 86_400_000L * (i + 1), "newsType", 10,
                    "mediaSource", gson.toJson(map("mediaType", 3, "mediaFrom", 1, "mediaWidth", 720, "mediaHeight", 1280, "mediaDur", 1800 + 600 * i,
                            "imageUrl_128", "playback" + id + ".png", "imageUrl_400", "playback" + id + ".png", "mediaUrl", "playback" + id + ".mp4"))));
        }
        fanTeams.put(10001L, map("fanClubName", "Aster's Stars", "qrcodeUrl", StubData.PATH_PREFIX + "fansteam10001.png")); // Aster has a fan team
        managedRooms.put(20001L, List.of(10003L)); // the viewer is an admin in Cedar's room and guards Aster
        guardedRooms.put(20001L, List.of(10001L));
        operators.put(3000007001L, map("operatorId", 3000007001L, "operatorName", "Linden", "phone", "13900007001"));
        String[][] labels = {{"Hobbies", "Singing", "Dancing", "Games", "Travel"}, {"Character", "Cheerful", "Quiet", "Funny"}};
        for (int c = 0; c < labels.length; c++) {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i < labels[c].length; i++) list.add(map("labelId", (c + 1) * 100 + i, "labelName", labels[c][i], "categoryId", c + 1));
            labelCategories.add(map("categoryId", c + 1, "categoryName", labels[c][0], "labelList", list));
        }
        String[] tradeNames = {"Student", "Internet", "Finance", "Education", "Media", "Medicine", "Other"};
        for (int i = 0; i < tradeNames.length; i++) trades.add(map("id", i, "name", tradeNames[i]));
    }

    /** A user's profile with what he has set on it. */
    Map<String, Object> profile(StubData.User u) {
        Map<String, Object> m = data.profile(u);
        synchronized (data) {
            m.putAll(details.getOrDefault(u.userId, Map.of()));
        }
        return m;
    }

    /** The medals a user wears, in the keys of HtmlParser.parseMedalList. */
    List<Object> medals(StubData.User u) {
        List<Object> medals = new ArrayList<>();
        synchronized (data) {
            for (StubData.Medal m : u.medals) {
                Map<String, Object> node = map("medalId", m.medalId, "medalType", m.medalId, "medalTitle", m.title,
                        "medalMedalUrl", gson.toJson(map("phone_small", m.icon, "phone_large", m.icon)));
                if (m.endTime > 0) node.put("medalExpireTime", m.endTime);
                medals.add(node);
            }
        }
        return medals;
    }

    /** A playback's news node (20006030's) with its likes as the viewer sees them, or null when newsId is no playback. */
    Map<String, Object> playback(long newsId, long viewerId) {
        for (List<Map<String, Object>> list : playbacks.values()) {
            for (Map<String, Object> node : list) {
                if (num(node.get("newsId")) == newsId) return liked(node, viewerId);
            }
        }
        return null;
    }

    /** A copy of a playback's node with its likes as the viewer sees them. */
    private Map<String, Object> liked(Map<String, Object> node, long viewerId) {
        Map<String, Object> shown = new LinkedHashMap<>(node);
        shown.putAll(data.praise(num(node.get("newsId")), viewerId));
        shown.put("commentCount", data.playbackComments.getOrDefault(num(node.get("newsId")), List.of()).size());
        return shown;
    }

    /** The comments on post or playback newsId, oldest first, or null when it is neither. */
    private List<StubData.Comment> comments(long newsId) {
        StubData.Post post = data.post(newsId);
        if (post != null) return post.comments;
        return playback(newsId, 0) == null ? null : data.playbackComments.computeIfAbsent(newsId, k -> new ArrayList<>());
    }

    /** The topics, most posts first (each topic's posts counted once). */
    private List<StubData.Topic> hotTopics() {
        List<StubData.Topic> hot = new ArrayList<>(data.topics.values());
        Map<Long, Integer> postCount = new LinkedHashMap<>();
        for (StubData.Topic t : hot) postCount.put(t.topicId, data.posts(0, t.topicId).size());
        hot.sort((a, b) -> postCount.get(b.topicId) - postCount.get(a.topicId));
        return hot;
    }

    /** A profile change (updateInfo's parameters): each given value replaces the user's. */
    void update(StubData.User u, Map<String, Object> p) {
        synchronized (data) {
            Map<String, Object> d = details.computeIfAbsent(u.userId, k -> new LinkedHashMap<>());
            if (p.get("nickname") != null) u.nickname = p.get("nickname").toString();
            if (p.get("gender") != null) u.gender = (int) num(p.get("gender"));
            if (p.get("city") != null) d.put("city", num(p.get("city")));
            for (String key : new String[] {"introduce", "birthday", "height", "trade", "overCity", "wantCity"}) {
                if (p.get(key) != null) d.put(key, p.get(key));
            }
            if (p.get("labelList") != null) {
                Object ids = p.get("labelList");
                List<?> idList = ids instanceof List ? (List<?>) ids : (List<?>) gson.fromJson(ids.toString(), List.class);
                List<Object> picked = new ArrayList<>();
                for (Map<String, Object> category : labelCategories) {
                    for (Object label : (List<?>) category.get("labelList")) {
                        for (Object id : idList) if (num(id) == num(((Map<?, ?>) label).get("labelId"))) picked.add(label);
                    }
                }
                d.put("labelList", picked);
            }
        }
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005052: // a user's info
                StubData.User u = data.users.get(num(p.get("userId")));
                r = u == null ? failed(CODE_FAILED, "No such user") : ok(profile(u));
                break;
            case 10005001: { // a user's name card: the profile with the medals he wears (his honour wall's, in the keys of HtmlParser.parseMedalList)
                StubData.User cardOwner = data.users.get(num(p.get("userId")));
                Map<String, Object> card = cardOwner == null ? null : profile(cardOwner);
                if (card != null) card.put("userMedalList", medals(cardOwner));
                r = card == null ? failed(CODE_FAILED, "No such user") : ok(card);
                break;
            }
            case 10004022: { // record the signed-in user's uploaded picture ("fileUrl", a key in the cloud storage) of a kind ("pictureType"): 2 joins his album
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                String key = String.valueOf(p.get("fileUrl"));
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (!data.files.containsKey(key)) {
                    r = failed(CODE_FAILED, "No such file");
                } else {
                    synchronized (data) {
                        if (num(p.get("pictureType")) == 2) me.photos.add(key);
                    }
                    r = ok("pictureId", num(p.get("resId")));
                }
                break;
            }
            case 10004001: // where to upload a picture
                r = ok("url", "http://upload.example/stub/upload?type=" + num(p.get("pictureType")));
                break;
            case 20006004: // one user's posts (the user's id comes as "orderId"), "offset" of them from "start", with the user's profile at the top
                StubData.User newsOwner = data.users.get(num(p.get("orderId")));
                r = newsOwner == null ? failed(CODE_FAILED, "No such user") : ok(data.profile(newsOwner));
                if (newsOwner != null) r.putAll(newsPage(data.posts(newsOwner.userId, 0), p));
                break;
            case 20006023: // a topic's posts, "offset" of them from "start", with the topic's title and introduction
                StubData.Topic topic = data.topics.get(num(p.get("topicId")));
                r = topic == null ? failed(CODE_FAILED, "No such topic") : ok("title", topic.title, "introduction", topic.introduction);
                if (topic != null) r.putAll(newsPage(data.posts(0, topic.topicId), p));
                break;
            case 20000406: { // the hot topics, most posts first, "offset" of them from "start"
                List<StubData.Topic> hot = hotTopics();
                List<Object> list = new ArrayList<>();
                for (int i = Math.max(0, (int) num(p.get("start"))); i < hot.size() && list.size() < num(p.getOrDefault("offset", 20)); i++) {
                    StubData.Topic t = hot.get(i);
                    list.add(map("topicId", t.topicId, "content", t.title, "introduction", t.introduction,
                            "newsCount", data.posts(0, t.topicId).size(), "imageUrl", "topic" + t.topicId + ".png"));
                }
                r = ok("pathPrefix", StubData.PATH_PREFIX, "topicList", list);
                break;
            }
            case 20006024: { // the posts with a comment that says "content"
                String phrase = String.valueOf(p.getOrDefault("content", "")).trim();
                List<StubData.Post> found = new ArrayList<>();
                synchronized (data) {
                    for (StubData.Post post : data.posts) {
                        for (StubData.Comment c : post.comments) {
                            if (!phrase.isEmpty() && c.content.contains(phrase)) {
                                found.add(post);
                                break;
                            }
                        }
                    }
                }
                r = ok(newsPage(found, p));
                break;
            }
            case 20006030: { // an actor's playbacks ("actorId"), "offset" of them from "start"
                r = ok(newsPage(playbacks.getOrDefault(num(p.get("actorId")), List.of()), node -> liked(node, num(p.get("userId"))), p));
                break;
            }
            case 20006026: // the signed-in user likes post or playback "newsId" (20006027: no longer likes it); another news is another area's
            case 20006027: {
                long newsId = num(p.get("newsId"));
                if (data.post(newsId) == null && playback(newsId, 0) == null) return null;
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                data.like(newsId, me.userId, funcTag == 20006026);
                r = ok();
                break;
            }
            case 20006012: { // one post or playback, with the prefixes of its pictures and media as the lists have them
                StubData.Post post = data.post(num(p.get("newsId")));
                Map<String, Object> node = post != null ? data.newsNode(post, num(p.get("userId"))) : playback(num(p.get("newsId")), num(p.get("userId")));
                r = node == null ? failed(CODE_FAILED, "No such post") : ok(node);
                if (node != null) r.putAll(map("pathPrefix", StubData.PATH_PREFIX, "mediaPathPrefix", StubData.PATH_PREFIX));
                break;
            }
            case 20006007: // a post's or playback's comments, "offset" of them from "start", oldest first
                List<StubData.Comment> commented = comments(num(p.get("newsId")));
                if (commented == null) {
                    r = failed(CODE_FAILED, "No such post");
                } else {
                    List<Object> comments = new ArrayList<>();
                    int cs = (int) num(p.get("start")), cn = (int) num(p.getOrDefault("offset", 20));
                    for (int i = Math.max(0, cs); i < commented.size() && comments.size() < cn; i++) comments.add(data.commentNode(num(p.get("newsId")), commented.get(i), num(p.get("userId"))));
                    r = ok("pathPrefix", StubData.PATH_PREFIX, "commentList", comments);
                }
                break;
            case 20006005: { // the signed-in user comments on post or playback "newsId" with "content"
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                List<StubData.Comment> onPost = comments(num(p.get("newsId")));
                String content = p.get("content") == null ? "" : p.get("content").toString().trim();
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (onPost == null || content.isEmpty()) {
                    r = failed(CODE_FAILED, onPost == null ? "No such post" : "Empty comment");
                } else {
                    StubData.Comment c = new StubData.Comment();
                    synchronized (data) {
                        c.commentId = 36001 + nextComment++;
                        c.user = me;
                        c.content = content;
                        c.time = System.currentTimeMillis();
                        onPost.add(c);
                    }
                    r = ok("commentId", c.commentId);
                }
                break;
            }
            case 20006019: // the signed-in user likes comment "commentId" (20006028: no longer likes it)
            case 20006028: {
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                StubData.Comment liked = data.comment(num(p.get("commentId")));
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (liked == null) {
                    r = failed(CODE_FAILED, "No such comment");
                } else {
                    synchronized (data) {
                        liked.likes.remove(Long.valueOf(me.userId));
                        if (funcTag == 20006019) liked.likes.add(me.userId);
                    }
                    r = ok();
                }
                break;
            }
            case 10003003: // the signed-in user's follows (10003003) or fans (10003004), a page ("pageIndex" from 1, 20 a page)
            case 10003004:
                StubData.User listOwner = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (listOwner == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                    break;
                }
                List<StubData.User> people = new ArrayList<>();
                if (funcTag == 10003003) for (long id : listOwner.follows) people.add(data.users.get(id));
                else people = data.fans(listOwner);
                List<Object> nodes = new ArrayList<>();
                for (int i = Math.max(0, (int) num(p.get("pageIndex")) - 1) * 20; i < people.size() && nodes.size() < 20; i++) nodes.add(data.userNode(people.get(i)));
                r = ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", people.size(), "roomList", nodes);
                break;
            case 10003001: // follow "followedIds" (FollowParser reads the one followId and its fans count; the room's older request sends "followedId")
            case 10003002: { // stop following "canceledId" ("followedId")
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                long target = num(p.getOrDefault(funcTag == 10003001 ? "followedIds" : "canceledId", p.get("followedId")));
                StubData.User other = data.users.get(target);
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (other == null || other == me) {
                    r = failed(CODE_FAILED, "No such user");
                } else if (funcTag == 10003001) {
                    synchronized (data) {
                        if (!me.follows.contains(target)) me.follows.add(target);
                    }
                    r = ok("followedId", target, "followFansList", List.of(map("followId", target, "followFansCount", data.fans(other).size())));
                } else {
                    synchronized (data) {
                        me.follows.remove(target);
                    }
                    r = ok("followedId", target);
                }
                break;
            }
            case 10003012: // the rooms the signed-in user manages, page "pageIndex" (from 1) of "countPerPage"; (20031010) the rooms he guards, "offset" from "start"
            case 20031010: {
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                List<Long> held = (funcTag == 10003012 ? managedRooms : guardedRooms).getOrDefault(me.userId, List.of());
                int size = (int) num(p.getOrDefault(funcTag == 10003012 ? "countPerPage" : "offset", 20));
                int from = funcTag == 10003012 ? (int) (num(p.get("pageIndex")) - 1) * size : (int) num(p.get("start"));
                List<Object> found = new ArrayList<>();
                for (int i = Math.max(0, from); i < held.size() && found.size() < size; i++) found.add(data.roomNode(data.rooms.get(held.get(i))));
                r = ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", held.size(), "roomList", found);
                break;
            }
            case 20006021: { // "count" suggestions of each kind: the topics with the most posts, and the comments written last
                List<StubData.Topic> hot = hotTopics();
                List<Object> topics = new ArrayList<>(), comments = new ArrayList<>();
                for (int i = 0; i < hot.size() && topics.size() < num(p.get("count")); i++) topics.add(map("content", hot.get(i).title));
                synchronized (data) {
                    List<StubData.Comment> all = new ArrayList<>();
                    for (StubData.Post each : data.posts) all.addAll(each.comments);
                    all.sort((a, b) -> Long.compare(b.time, a.time));
                    for (int i = 0; i < all.size() && comments.size() < num(p.get("count")); i++) comments.add(map("content", all.get(i).content));
                }
                r = ok("topicList", topics, "commentList", comments);
                break;
            }
            case 20006025: { // the state of posts "newsIds" (comma separated): 1 (published) for each one the stand-in holds
                List<Object> states = new ArrayList<>();
                for (String id : String.valueOf(p.getOrDefault("newsIds", "")).split(",")) {
                    if (data.post(num(id.trim())) != null) states.add(map("newsId", num(id.trim()), "state", 1));
                }
                r = ok("stateArray", states);
                break;
            }
            case 51010904: // the rich levels some users have named for themselves: the stand-in holds none
                r = ok("pathPrefix", StubData.PATH_PREFIX, "userLevelList", List.of());
                break;
            case 10002033: { // the rooms the users ("userIds", comma separated: the app sends its own user) have entered, last entered first
                List<Object> found = new ArrayList<>();
                for (String id : String.valueOf(p.getOrDefault("userIds", "")).split(",")) {
                    StubData.User one = data.users.get(num(id.trim()));
                    synchronized (data) {
                        if (one != null) for (long roomId : one.viewed) found.add(data.roomNode(data.rooms.get(roomId)));
                    }
                }
                r = ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", found.size(), "roomList", found);
                break;
            }
            case 20000009: { // the report records (sent reports, newest first), "offset" of them from "start"
                List<Object> records = new ArrayList<>();
                synchronized (data) {
                    int from = (int) num(p.get("start")), n = (int) num(p.getOrDefault("offset", 20));
                    for (int i = reports.size() - 1 - Math.max(0, from); i >= 0 && records.size() < n; i--) {
                        Map<String, Object> rep = reports.get(i);
                        long target = num(rep.get("toUserId")) != 0 ? num(rep.get("toUserId")) : num(rep.get("roomId")); // a user's page sends him as roomId
                        StubData.User reported = data.users.get(target);
                        records.add(map("userId", target, "nickname", reported == null ? rep.get("toNickname") : reported.nickname,
                                "processDesc", "Under review", "recordstr", rep.get("reason")));
                    }
                }
                r = ok("recordList", records);
                break;
            }
            case 51040103: { // the user's family or operator binding ("userId")
                long uid = num(p.get("userId"));
                StubData.Family in = familyOf(uid);
                Long operator = boundOperators.get(uid);
                r = in != null ? ok("familyId", in.familyId, "familyName", in.name, "actorTag", 1)
                        : operator != null ? ok("familyId", 0, "operatorId", operator, "operatorName", operators.get(operator).get("operatorName"))
                        : ok("familyId", 0, "operatorId", 0);
                break;
            }
            case 51040105: { // bind the signed-in user ("userId") to operator "operatorId", whose phone ("phoneNum", as encryptPhoneOrIdCard gave it) must match
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                Map<String, Object> operator = operators.get(num(p.get("operatorId")));
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (operator == null || !operator.get("phone").equals(decoded(p.get("phoneNum")))) {
                    r = failed(CODE_FAILED, "No such operator");
                } else {
                    synchronized (data) {
                        boundOperators.put(me.userId, num(p.get("operatorId")));
                    }
                    r = ok();
                }
                break;
            }
            case 50008027: { // the user's family application ("state" 0: sent, waiting for review) or, before he sends one (-1), the operator he is bound to
                Map<String, Object> sent = applications.get(num(p.get("userId")));
                Long operator = boundOperators.get(num(p.get("userId")));
                r = sent != null ? ok(sent) : ok("operatorId", operator == null ? 0 : operator,
                        "manager", operator == null ? "" : operators.get(operator).get("operatorName"), "state", -1);
                break;
            }
            case 50008026: { // the signed-in user applies for a family to the operator he is bound to ("operatorId"): its name, leader, phone and id (as encryptPhoneOrIdCard gave them), company
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                Long operator = me == null ? null : boundOperators.get(me.userId);
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (operator == null || operator != num(p.get("operatorId")) || String.valueOf(p.getOrDefault("familyName", "")).trim().isEmpty()
                        || decoded(p.get("phone")).isEmpty() || decoded(p.get("idNum")).isEmpty()) {
                    r = failed(CODE_FAILED, "Incomplete application");
                } else {
                    Map<String, Object> application = new LinkedHashMap<>();
                    for (String key : new String[] {"operatorId", "familyName", "familyLeaderName", "companyName", "manager", "businessLicense", "bank", "bankCard", "address"}) {
                        application.put(key, p.get(key));
                    }
                    application.put("state", 0);
                    synchronized (data) {
                        applications.put(me.userId, application);
                    }
                    r = ok();
                }
                break;
            }
            case 10008001: { // the families, "offset" of them from "start"
                List<Object> list = new ArrayList<>();
                List<StubData.Family> all = new ArrayList<>(data.families.values());
                for (int i = Math.max(0, (int) num(p.get("start"))); i < all.size() && list.size() < num(p.getOrDefault("offset", 20)); i++) {
                    StubData.Family f = all.get(i);
                    list.add(map("familyId", f.familyId, "familyName", f.name, "familyLeader", f.actors.get(0).nickname,
                            "actorCount", f.actors.size(), "memberCount", f.actors.size()));
                }
                r = ok("familyTotal", all.size(), "familyList", list, "pathPrefix", StubData.PATH_PREFIX);
                break;
            }
            case 10008006: { // the signed-in user's family: familyId 0 when he is in none, a member's state 3 (joined)
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                StubData.Family in = me == null ? null : familyOf(me.userId);
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in")
                        : in == null ? ok("familyId", 0) : ok("familyId", in.familyId, "familyName", in.name, "memberGrade", in.actors.get(0) == me ? 1 : 3,
                        "memberState", 3, "quitState", in.actors.get(0) == me ? 1 : 0);
                break;
            }
            case 10008002: // a family's info
                StubData.Family family = data.families.get((int) num(p.get("familyId")));
                r = family == null ? failed(CODE_FAILED, "No such family") : ok(data.familyInfo(family));
                break;
            case 10008004: // a family's actors' rooms, live or not
                StubData.Family fam = data.families.get((int) num(p.get("familyId")));
                List<Object> rooms = new ArrayList<>();
                int first = (int) num(p.get("start")), count = (int) num(p.getOrDefault("offset", 15));
                for (int i = first; fam != null && i < fam.actors.size() && rooms.size() < count; i++) {
                    rooms.add(data.roomNode(data.rooms.get(fam.actors.get(i).userId)));
                }
                r = fam == null ? failed(CODE_FAILED, "No such family")
                        : ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", fam.actors.size(), "roomList", rooms);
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
            case "/userApi/personalHomePage/getInfo":
                StubData.User u = data.users.get(num(p.get("otherUserId")));
                if (u == null) {
                    r = code(CODE_FAILED);
                } else {
                    Map<String, Object> profile = profile(u);
                    if (u == me) profile.put("money", u.money);
                    profile.put("userMedalList", medals(u));
                    r = code(0, "data", profile);
                }
                break;
            case "/userApi/personalHomePage/updateInfo": // the signed-in user's profile change
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE);
                } else if (p.get("nickname") != null && p.get("nickname").toString().trim().isEmpty()) {
                    r = code(CODE_FAILED);
                } else {
                    update(me, p);
                    r = code(0);
                }
                break;
            case "/userApi/userVideo/page": { // a user's works ("homePageUserId"), page "pageIndex" (from 1) of "pageSize"
                List<Map<String, Object>> all = works.getOrDefault(num(p.get("homePageUserId")), List.of());
                int size = Math.max(1, (int) num(p.getOrDefault("pageSize", 10))), page = Math.max(1, (int) num(p.get("pageIndex")));
                List<Object> items = new ArrayList<>();
                for (int i = (page - 1) * size; i < all.size() && items.size() < size; i++) items.add(all.get(i));
                r = code(0, "data", map("pageNum", page, "pageCount", (all.size() + size - 1) / size, "count", all.size(), "items", items));
                break;
            }
            case "/userApi/userRealCertificate/getPreJudge": // ask for an invite code until the user has bound one
                r = me == null ? code(CODE_SERVER_MESSAGE) : code(0, "data", map("isSkip", false, "showInviteCode", !boundInviteCodes.containsKey(me.userId),
                        "showContent", "Enter the invite code your agent gave you"));
                break;
            case "/userApi/userRealCertificate/bindInviteCode": // "inviteCode": one of the agents' codes; the request carries the token only
                if (me == null) me = byToken(p.get("token"));
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE);
                } else if (!inviteCodes.contains(String.valueOf(p.get("inviteCode")).trim())) {
                    r = code(CODE_FAILED);
                } else {
                    synchronized (data) {
                        boundInviteCodes.put(me.userId, String.valueOf(p.get("inviteCode")).trim());
                    }
                    r = code(0, "data", map("isSkip", false, "showInviteCode", false, "showContent", ""));
                }
                break;
            case "/userApi/userRealCertificate/uploadHeadPortrait": { // the user's portrait for the real-person check ("fileUrl"): a picture the cloud storage holds passes as an adult's and becomes his portrait; any other (a path on the phone) can't be checked and fails
                String key = stored(p.get("fileUrl"));
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE);
                } else if (key == null) {
                    r = code(CODE_FACE_CHECK_FAILED);
                } else {
                    synchronized (data) {
                        me.portrait = key;
                    }
                    r = code(0, "data", map("userType", 1));
                }
                break;
            }
            case "/profileSecurity/report/getUserReportInfo": { // the signed-in user's reports this month
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE);
                    break;
                }
                int sent = 0;
                synchronized (data) {
                    for (Map<String, Object> rep : reports) if (num(rep.get("userId")) == me.userId) sent++;
                }
                r = code(0, "data", map("userId", me.userId, "reportStatus", 0, "badReportInMonth", 0, "maxBadReport", 10,
                        "invalidReportInMonth", sent, "maxInvalidReport", 30));
                break;
            }
            case "/profileSecurity/report/newCommitReport": // a report: "reportType" (the reason's code), "toUserId", "reason" (the user's text), "evidenceUrls"
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE);
                } else if (data.users.get(num(p.get("toUserId"))) == null && num(p.get("roomId")) == 0 && num(p.get("newsId")) == 0) {
                    r = code(CODE_FAILED);
                } else {
                    synchronized (data) {
                        reports.add(map("userId", me.userId, "toUserId", num(p.get("toUserId")), "toNickname", p.get("toNickname"),
                                "roomId", num(p.get("roomId")), "reportType", num(p.get("reportType")), "reason", p.get("reason"),
                                "evidenceUrls", p.get("evidenceUrls"), "time", System.currentTimeMillis()));
                    }
                    r = code(0);
                }
                break;
            case "/userApi/user/getUserLimitInfo": // a limit on user "targetUser"'s account: the stand-in limits no one
                r = data.users.get(num(p.get("targetUser"))) == null ? code(CODE_FAILED) : code(0);
                break;
            case "/userApi/personalHomePage/getLabelListByUserId": // the tags to pick from
                r = code(0, "data", map("list", labelCategories));
                break;
            case "/userApi/personalHomePage/getAllTradeList": // the trades to pick from
                r = code(0, "data", map("list", trades));
                break;
            case "/config/getFansTeamQRCode": { // actor "actorId"'s fan-team code: offered for an actor who has a fan team
                Map<String, Object> team = fanTeams.get(num(p.get("actorId")));
                r = data.users.get(num(p.get("actorId"))) == null ? code(CODE_FAILED)
                        : team == null ? code(0, "show", false) : code(0, "show", true, "qrcodeUrl", team.get("qrcodeUrl"));
                break;
            }
            case "/fanApi/kkFanClub/getFanClubInfo": { // actor "actorId"'s fan club ("data" none: he has none)
                StubData.User actor = data.users.get(num(p.get("actorId")));
                Map<String, Object> team = fanTeams.get(num(p.get("actorId")));
                r = actor == null ? code(CODE_FAILED) : team == null ? code(0) : code(0, "data", map("pathPrefix", StubData.PATH_PREFIX,
                        "actorId", actor.userId, "nickname", actor.nickname, "gender", actor.gender, "fanClubName", team.get("fanClubName")));
                break;
            }
            default:
                return null;
        }
        return r;
    }

    /** The key of a file the cloud storage holds, from its address (DynamicApi.DOMAIN and the key), or null. */
    String stored(Object url) {
        String key = String.valueOf(url).startsWith(DynamicApi.DOMAIN) ? String.valueOf(url).substring(DynamicApi.DOMAIN.length()) : "";
        return data.files.containsKey(key) ? key : null;
    }

    /** The signed-in user that holds this token, or null. */
    StubData.User byToken(Object token) {
        synchronized (data) {
            for (StubData.User u : data.users.values()) if (u.token != null && u.token.equals(token)) return u;
        }
        return null;
    }

    /** The family the user is in, or null. */
    StubData.Family familyOf(long userId) {
        for (StubData.Family f : data.families.values()) for (StubData.User u : f.actors) if (u.userId == userId) return f;
        return null;
    }

    /** A phone number or id card as encryptPhoneOrIdCard (AccountApi) hands it back (the Base64 the app encodes it in), in plain digits. */
    static String decoded(Object encoded) {
        try {
            return new String(java.util.Base64.getDecoder().decode(String.valueOf(encoded)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** A page of posts ("offset" of them from "start") in the keys of the news list parsers. */
    Map<String, Object> newsPage(List<StubData.Post> posts, Map<String, Object> p) {
        return newsPage(posts, post -> data.newsNode(post, num(p.get("userId"))), p);
    }

    /** "offset" of the items from "start", each as its news node. */
    private <T> Map<String, Object> newsPage(List<T> items, java.util.function.Function<T, Object> node, Map<String, Object> p) {
        int start = Math.max(0, (int) num(p.get("start"))), count = (int) num(p.getOrDefault("offset", 10));
        List<Object> list = new ArrayList<>();
        for (int i = start; i < items.size() && list.size() < count; i++) list.add(node.apply(items.get(i)));
        return map("pathPrefix", StubData.PATH_PREFIX, "mediaPathPrefix", StubData.PATH_PREFIX, "countTotal", items.size(),
                "isLastPage", start + list.size() >= items.size(), "newsList", list);
    }
}
