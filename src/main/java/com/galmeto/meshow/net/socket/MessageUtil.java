/*
 * Builds the JSON text that is sent over the room socket, one public method per request. Every
 * builder passes a tag from the constants and alternating key/value pairs to message(), which puts
 * "MsgTag" first, then the pairs, then the common "platform" and "softVersion" fields. The methods
 * keep no state between calls; login reads the current user id and token from CommonSetting each
 * time it is called.
 */
package com.galmeto.meshow.net.socket;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.room.gift.Gift;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the messages that the room sends over its socket: a JSON object with its "MsgTag" and
 * the request's fields.
 */
public class MessageUtil {

    /**
     * Each constant is the "MsgTag" value of one request; every builder uses exactly one of them.
     */
    static final int TAG_LOGIN = 10010222;
    static final int TAG_SEND_GIFT = 10010208;
    static final int TAG_CHAT = 10010209;
    static final int TAG_KICK = 10010210;
    static final int TAG_KICK_MINUTES = 10010211;
    static final int TAG_SHUT_UP = 10010212;
    static final int TAG_USER_INFO = 10010213;
    static final int TAG_MEMBER_LIST = 10010214;
    static final int TAG_HISTORY = 10010215;
    static final int TAG_GIFT_LIST = 10010216;
    static final int TAG_ROOM_INFO = 10010217;
    static final int TAG_START_RECORD = 10010218;
    static final int TAG_ROOM_MODE = 10010219;
    static final int TAG_PASSWORD = 10010220;
    static final int TAG_ANNOUNCEMENT = 10010221;

    /**
     * keyValues alternate key and value, so message(TAG_KICK, "userId", 7L) gives
     * {"MsgTag":TAG_KICK,"userId":7,"platform":2,"softVersion":appId}. A trailing key with no
     * value is dropped by the i + 1 bound. Because "platform" and "softVersion" are put after the
     * pairs, a pair using either key is overwritten. If a key is not a String, the exception is
     * printed and the fields put so far are returned.
     */
    private static String message(int tag, Object... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MsgTag", tag);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put((String) keyValues[i], keyValues[i + 1]);
            }
            obj.put("platform", 2);
            obj.put("softVersion", ReleaseConfig.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String buildLoginMessage() {
        // The id and token are read when the message is built, so the message holds whatever user
        // is set in CommonSetting at that moment.
        return message(TAG_LOGIN, "userId", CommonSetting.getInstance().getUserId(),
                "token", CommonSetting.getInstance().getToken());
    }

    /**
     * Kick by numeric id; the overload below sends the same tag with a "userKey" field instead.
     */
    public static String buildKickMessage(long userId) {
        return message(TAG_KICK, "userId", userId);
    }

    public static String buildKickMessage(String userKey) {
        return message(TAG_KICK, "userKey", userKey);
    }

    /** The key the server knows a room member by. */
    public static String getUserKey(long userId) {
        // For example, 42 gives "u42".
        return "u" + userId;
    }

    /**
     * Uses TAG_KICK_MINUTES and sends only "userId", with no other field.
     */
    public static String getKickMessage(long userId) {
        return message(TAG_KICK_MINUTES, "userId", userId);
    }

    public static String getShutupMessage(long userId) {
        return message(TAG_SHUT_UP, "userId", userId);
    }

    public static String getSendGiftMessage(int giftId, long toUserId, int count, boolean stock) {
        // The boolean goes out as a number: stock true gives "isStock":1, false gives 0.
        return message(TAG_SEND_GIFT, "giftId", giftId, "dUserId", toUserId, "giftCount", count, "isStock", stock ? 1 : 0);
    }

    public static String buildChatMessage(String content, long toUserId, boolean isPrivate) {
        // chatType is 1 for a private message and 0 otherwise; the receiver goes in "dUserId", as
        // it does for gifts.
        return message(TAG_CHAT, "content", content, "dUserId", toUserId, "chatType", isPrivate ? 1 : 0);
    }

    public static String buildStartRecord(String recordId) {
        return message(TAG_START_RECORD, "recordId", recordId);
    }

    public static String buildUpdateRoomInfo() {
        // Carries no request fields, only the tag and the common fields.
        return message(TAG_ROOM_INFO);
    }

    public static String buildUserInfoRequest(long userId) {
        return message(TAG_USER_INFO, "userId", userId);
    }

    public static String buildMemberListRequest(int type, int start) {
        return message(TAG_MEMBER_LIST, "type", type, "start", start);
    }

    public static String createHistoryRequest(long start, int count) {
        return message(TAG_HISTORY, "start", start, "count", count);
    }

    public static String buildGiftListMessage(List<Gift> gifts) {
        // A null list gives an empty "giftIds" array; ids keep the list's order, and duplicates
        // are kept.
        JSONArray ids = new JSONArray();
        if (gifts != null) {
            for (Gift gift : gifts) {
                ids.put(gift.getId());
            }
        }
        return message(TAG_GIFT_LIST, "giftIds", ids);
    }

    public static String createModeRequest(int roomType, int scene) {
        return message(TAG_ROOM_MODE, "roomType", roomType, "scene", scene);
    }

    public static String createPasswordRequest(String password) {
        return message(TAG_PASSWORD, "password", password);
    }

    public static String build(String announcement) {
        // The announcement goes under "content", the same key the chat message uses.
        return message(TAG_ANNOUNCEMENT, "content", announcement);
    }
}
