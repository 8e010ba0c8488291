package com.galmeto.meshow.net;

import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.room.JalvebexRegisterInfo;

import org.json.JSONObject;

/**
 * Builds the HTTP tasks of the older screens, each named by the function tag that its answer event
 * carries. The request* methods also run the task at once.
 */
public class TaskFactory {

    public static final int REGISTER = 10001006;
    public static final int LOGIN = 10001013;
    public static final int START_RECORD = 10001052;
    public static final int LIVE_STREAM_STATUS = 10001055;
    public static final int FOLLOW = 10003001;
    public static final int UNFOLLOW = 10003002;
    public static final int ENTER_ROOM = 10003020;
    public static final int USER_INFO = 30030001;
    public static final int UPDATE_ROOM_INFO = 30040001;
    public static final int ROOM_INFO = 30040011;
    public static final int ROOM_MEDIA = 30060001;
    public static final int SEND_NOTICE = 30030005;

    private static final TaskFactory instance = new TaskFactory();

    private final TaskManager runner = new TaskManager();
    private long roomId;

    public static TaskFactory getInstance() {
        return instance;
    }

    /** The room the next requests are about. */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public HttpTask createLoginTask(int loginType, String account, String token) {
        return new HttpTask(LOGIN, account).put("loginType", loginType).put("account", account).put("token", token);
    }

    public HttpTask createGuestLoginTask(String guestId) {
        return new HttpTask(LOGIN, guestId).put("loginType", -1).put("guestId", guestId);
    }

    /** Signs up a user of a partner app with the profile it gave. */
    public HttpTask createRegisterTask(JalvebexRegisterInfo info) {
        return new HttpTask(REGISTER, info.getUserId()).put("partnerUserId", info.getUserId())
                .put("nickname", info.getNickname()).put("gender", info.getGender()).put("portrait", info.getAvatarUrl());
    }

    public HttpTask getFollowTask(long userId) {
        return new HttpTask(FOLLOW, String.valueOf(userId)).put("followedId", userId);
    }

    public HttpTask getUnfollowTask(long userId) {
        return new HttpTask(UNFOLLOW, String.valueOf(userId)).put("followedId", userId);
    }

    /** The user's card; the answer's object is the user as a RoomHolder. */
    public HttpTask createUserInfoTask(int userId) {
        return new HttpTask(USER_INFO, String.valueOf(userId)).put("userId", userId).setReader(new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                RoomHolder user = new RoomHolder();
                user.setUserId(answer.optLong("userId", userId));
                user.setRoomId(answer.optLong("roomId", user.getUserId()));
                user.setNickname(answer.optString("nickname", null));
                user.setSex(answer.optInt("gender", 1));
                user.setCity(answer.optInt("city"));
                user.setVipType(answer.optInt("vipType"));
                user.setRichLevel(answer.optInt("richLevel"));
                user.setActorLevel(answer.optInt("actorLevel"));
                user.setStarLevel(answer.optInt("starLevel"));
                user.setFansCount(answer.optInt("fansCount"));
                user.setPortraitUrl(answer.optString("portrait", null));
                return user;
            }
        });
    }

    public HttpTask createUpdateTitleTask(String notice, String title, long roomId) {
        return new HttpTask(UPDATE_ROOM_INFO, null).put("roomId", roomId > 0 ? roomId : this.roomId).put("title", title);
    }

    /** Tells the server that the user entered the room. */
    public void enterRoom(long roomId) {
        runner.addTask(new HttpTask(ENTER_ROOM, String.valueOf(roomId)).put("roomId", roomId));
    }

    public void requestRecordInfo(long roomId) {
        runner.addTask(new HttpTask(ROOM_INFO, String.valueOf(roomId)).put("roomId", roomId).setReader(none()));
    }

    public void requestRoomMedia(long roomId, String mediaId, long newsId, boolean last) {
        runner.addTask(new HttpTask(ROOM_MEDIA, null).put("roomId", roomId).put("mediaId", mediaId)
                .put("newsId", newsId).put("last", last).setReader(none()));
    }

    public void requestNews(long roomId, String mediaId, long newsId, boolean last) {
        requestRoomMedia(roomId, mediaId, newsId, last);
    }

    /** Starts recording the owner's live; the answer's string is the record's id. */
    public void startRecord(long userId) {
        runner.addTask(new HttpTask(START_RECORD, null).put("userId", userId).setStringKey("recordId"));
    }

    public void requestLiveStreamStatus(long roomId) {
        runner.addTask(new HttpTask(LIVE_STREAM_STATUS, String.valueOf(roomId)).put("roomId", roomId).setIntKey("status", 1));
    }

    /** Sets the room's notice (type 1: the announcement). */
    public void sendNotice(int type, String content) {
        runner.addTask(new HttpTask(SEND_NOTICE, content).put("roomId", roomId).put("type", type).put("content", content));
    }

    /** Sets one of the room's links; mark names the link ("tb", "tm" or "wd"). */
    public void sendLink(String mark, String link) {
        runner.addTask(new HttpTask(SEND_NOTICE, link).put("roomId", roomId).put("mark", mark).put("link", link));
    }

    /** An answer the screen reads only by its result code. */
    private static HttpTask.Reader none() {
        return new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                return null;
            }
        };
    }
}
