/*
 * Stand-in for the app's servers (see ApiHandler): publishing posts and the uploads they take. The
 * upload key (52080101) hands out a key in the cloud storage with a token for it; the storage's form
 * upload (a multipart POST of token, key and file) keeps the file under its key and serves it back
 * from there; the resource id (52080102) and the picture record (40000027) are given for a stored
 * file only; a post (20006002) joins the writer's posts with its text, topic, kind and pictures or
 * video, and leaves them when he deletes it (20006003). The video guide (20006031) lists the actors'
 * short videos, which users like (20006026, 20006027).
 */
package com.galmeto.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DynamicApi extends Area {

    /** Where the stored files are served from: a file's address is this plus its key. */
    static final String DOMAIN = "http://res.example/";

    /** The keys handed out, by their upload token. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** The resource ids given, by key. */
    final Map<String, Long> resources = new LinkedHashMap<>();

    /** The short videos the actors posted, newest first: {newsId, userId, content, mediaUrl, publishedTime}. */
    final List<Map<String, Object>> videos = new ArrayList<>();
    /** How many posts were deleted: a new post's id follows every id given before. */
    int deletedPosts;

    DynamicApi(StubServer server) {
        super(server);
        long now = System.currentTimeMillis();
        for (int k = 0; k < 2; k++) {
            for (StubData.Room r : data.rooms.values()) {
                long id = 38001 + videos.size();
                videos.add(map("newsId", id, "userId", r.actor.userId, "content", r.actor.nickname + "'s clip " + (k + 1),
                        "mediaUrl", "http://res.example/stub/video/clip" + id + ".mp4", "publishedTime", now - 3_600_000L * videos.size()));
            }
        }
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        switch ((int) funcTag) {
            case 52080101: { // a key to upload a file ("suffix") to, for the signed-in user
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                String key, token;
                synchronized (this) {
                    key = "cloud/" + me.userId + "/" + (tokens.size() + 1) + "-" + Long.toHexString(System.nanoTime()) + p.getOrDefault("suffix", ""); // no two files share a key
                    token = "up-" + Integer.toHexString((key + System.nanoTime()).hashCode());
                    tokens.put(token, key);
                }
                return ok("acl", 0, "config", map("upToken", token, "fileUrl", key, "thumbUrl", key, "bucket", "meshow",
                        "domain", DOMAIN, "eCloudType", 1, "resUpload", 1));
            }
            case 52080102: // the resource id of an uploaded file ("fileUrl")
                return resource(String.valueOf(p.get("fileUrl")), "resId");
            case 40000027: // record an uploaded picture ("url") of a kind ("pictureType")
                return resource(String.valueOf(p.get("url")), "pictureId");
            case 20006002: { // the signed-in user publishes a post: "content", "topic" (a title), "newsType" (its kind), "imageUrl" (the uploaded keys, comma separated) or a video ("mediaType" 3, "mediaUrl" its key, "mediaDur")
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                String content = String.valueOf(p.getOrDefault("content", "")).trim();
                List<String> pictures = new ArrayList<>();
                for (String key : String.valueOf(p.getOrDefault("imageUrl", "")).split(",")) {
                    synchronized (this) {
                        if (data.files.containsKey(key.trim())) pictures.add(DOMAIN + key.trim());
                    }
                }
                String video = num(p.get("mediaType")) == 3 && data.files.containsKey(String.valueOf(p.get("mediaUrl"))) ? String.valueOf(p.get("mediaUrl")) : null;
                if (num(p.get("mediaType")) == 3 && video == null) return failed(CODE_FAILED, "No such video");
                if (content.isEmpty() && pictures.isEmpty() && video == null) return failed(CODE_FAILED, "Empty post");
                StubData.Post post = new StubData.Post();
                synchronized (data) {
                    post.newsId = 30001 + data.posts.size() + deletedPosts;
                    post.user = me;
                    post.content = content;
                    post.publishedTime = System.currentTimeMillis();
                    post.pictures.addAll(pictures);
                    post.video = video;
                    post.videoDur = (int) num(p.get("mediaDur"));
                    post.newsType = (int) num(p.getOrDefault("newsType", post.newsType));
                    for (StubData.Topic t : data.topics.values()) if (t.title.equals(p.get("topic"))) post.topicId = t.topicId;
                    data.posts.add(post);
                }
                return ok("newsId", post.newsId);
            }
            case 20006003: { // the signed-in user deletes his own post "newsId"
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                synchronized (data) {
                    StubData.Post post = data.post(num(p.get("newsId")));
                    if (post == null || post.user != me) return failed(CODE_FAILED, post == null ? "No such post" : "Not the user's post");
                    data.posts.remove(post);
                    deletedPosts++;
                }
                return ok();
            }
            case 20006031: { // the guide's short videos, "needNums" of them; "newsIds" (comma separated) asks for those again
                List<Object> list = new ArrayList<>();
                List<String> asked = List.of(String.valueOf(p.getOrDefault("newsIds", "")).split(","));
                for (Map<String, Object> v : videos) {
                    if (list.size() >= num(p.getOrDefault("needNums", 20))) break;
                    if (asked.size() > 1 || !asked.get(0).isEmpty()) {
                        if (!asked.contains(String.valueOf(v.get("newsId")))) continue;
                    }
                    StubData.User actor = data.users.get(num(v.get("userId")));
                    StubData.Room room = data.rooms.get(actor.userId);
                    Map<String, Object> liked = data.praise(num(v.get("newsId")), num(p.get("userId")));
                    list.add(map("newsId", v.get("newsId"), "userId", actor.userId, "nickname", actor.nickname, "gender", actor.gender,
                            "portrait_path_128", data.portrait(actor), "content", v.get("content"), "publishedTime", v.get("publishedTime"),
                            "isLive", room != null && room.live ? 1 : 0, "newsPraiseCount", liked.get("newsPraiseCount"), "isPraise", liked.get("isPraise"),
                            "mediaSource", map("mediaType", 3, "mediaFrom", 1, "mediaUrl", v.get("mediaUrl"),
                                    "imageUrl_128", "clip" + v.get("newsId") + ".png", "mediaDur", 15)));
                }
                return ok("pathPrefix", StubData.PATH_PREFIX, "mediaPathPrefix", StubData.PATH_PREFIX, "videoList", list);
            }
            case 20006026: // the signed-in user likes the guide's video "newsId" (20006027: no longer likes it)
            case 20006027: {
                long newsId = num(p.get("newsId"));
                if (videos.stream().noneMatch(v -> num(v.get("newsId")) == newsId)) return null;
                StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
                data.like(newsId, me.userId, funcTag == 20006026);
                return ok();
            }
            default:
                return null;
        }
    }

    /** The id of a stored file (one id per key, given on first asking), under the answer's key for it. */
    private synchronized Map<String, Object> resource(String key, String idKey) {
        if (!data.files.containsKey(key)) return failed(CODE_FAILED, "No such file");
        resources.putIfAbsent(key, 70001L + resources.size());
        return ok(idKey, resources.get(key));
    }

    /** The cloud storage: its form upload, and the files it keeps, served by key. False for any other request. */
    boolean files(HttpExchange ex, String path, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")) {
            Map<String, byte[]> form = multipart(type.substring(type.indexOf("boundary=") + 9), body);
            if (!form.containsKey("token")) return false;
            String token = new String(form.get("token"), StandardCharsets.UTF_8);
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null;
            synchronized (this) {
                if (!tokens.containsKey(token) || !tokens.get(token).equals(key) || form.get("file") == null) {
                    server.note("cloud upload refused");
                    ApiHandler.send(ex, 401, "application/json", gson.toJson(map("error", "bad token")).getBytes(StandardCharsets.UTF_8));
                    return true;
                }
                data.files.put(key, form.get("file"));
            }
            server.note("cloud upload " + key + " (" + form.get("file").length + " bytes)");
            ApiHandler.send(ex, 200, "application/json", gson.toJson(map("key", key, "hash", md5(form.get("file")))).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        byte[] file;
        synchronized (this) {
            file = "GET".equals(ex.getRequestMethod()) ? data.files.get(path.substring(1)) : null;
        }
        if (file == null) return false;
        server.note("cloud file " + path.substring(1));
        ApiHandler.send(ex, 200, "application/octet-stream", file);
        return true;
    }

    /** The fields of a multipart form, by name. */
    private static Map<String, byte[]> multipart(String boundary, byte[] body) {
        Map<String, byte[]> form = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) continue;
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
