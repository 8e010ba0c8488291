/*
 * Ties one room to the shared SocketManager. connect opens a socket for the room and registers
 * this object as its filter. filter turns each incoming message type into ConnectionListener
 * calls, and each call is posted to a main-looper Handler and runs only if a listener is still set
 * then. connect clears needReconnect, disconnect sets it when a socket was dropped, and release
 * clears it, the listener and any posts still queued.
 */
package com.galmeto.meshow.net.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.sns.socket.SocketManager;
import com.galmeto.kkcommon.sns.socket.SocketMsgInOut;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.net.parser.GiftMessage;
import com.galmeto.meshow.net.parser.RoomMemberParser;
import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.mode.RoomModeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One room's socket: connects through SocketManager, reads the room's messages as they come in
 * (its filter never takes a message away from the other listeners) and tells its
 * ConnectionListener on the main thread.
 */
public class MessageManager implements ISocketMsgFilter, SocketMsgInOut.SocketState {

    private final Context context;
    private final long roomId;
    /**
     * Every listener call goes through this Handler, so calls run on the main thread in the order
     * they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionListener listener;
    private SocketManager socket;
    /**
     * volatile so a write from onConnected is seen by isConnected on any thread.
     */
    private volatile boolean connected;
    private boolean needReconnect;

    public MessageManager(Context context, long roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(String url) {
        // Drops any earlier socket first; that sets needReconnect, which the next line clears
        // because a new connection starts.
        disconnect();
        needReconnect = false;
        socket = SocketManager.connect(context, url, roomId, 1, false, this);
        // Without this filter no room message reaches the listener.
        socket.addFilter(this);
    }

    @Override
    public void onConnected() {
        // Set before the post, so isConnected is already true before the listener hears of it.
        connected = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onConnected();
            }
        });
    }

    public boolean isConnected() {
        // Both are needed: socket exists from connect on, but connected turns true only in
        // onConnected, and disconnect clears both.
        return socket != null && connected;
    }

    /** True once the connection was dropped by disconnect or reset, until the next connect. */
    public boolean needReconnect() {
        return needReconnect;
    }

    public void reset() {
        disconnect();
    }

    public void sendMessage(String message) {
        // Before connect or after disconnect, the message is dropped without error.
        if (socket != null) {
            socket.sendMessage(message);
        }
    }

    public void sendKick(String userKey) {
        sendMessage(MessageUtil.buildKickMessage(userKey));
    }

    public void disconnect() {
        if (socket != null) {
            // Removed first, so this manager reads no more messages from the socket once it is
            // dropped.
            socket.removeFilter(this);
            // another room may have connected since: only this room's socket is closed
            if (SocketManager.getInstance(null) == socket) {
                SocketManager.disconnect();
            }
            socket = null;
            // Only set when a socket was really dropped; calling disconnect with no socket leaves
            // the flag as it was.
            needReconnect = true;
        }
        connected = false;
    }

    public void release() {
        disconnect();
        // Unlike disconnect, release leaves needReconnect false.
        needReconnect = false;
        listener = null;
        // Drops the posts still queued, so none of them runs after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean filter(int type, JSONObject json) {
        // Most cases read their fields here and post only the finished values; case 30000003 and
        // the default case read the JSONObject later, on the main thread.
        switch (type) {
            case 10010201: {
                RoomHolder holder = new RoomHolder();
                // roomId falls back to this manager's room, and actorId falls back to the room id:
                // a reply with roomId 500 and no actorId gives userId 500.
                holder.setRoomId(json.optLong("roomId", roomId));
                holder.setUserId(json.optLong("actorId", holder.getRoomId()));
                holder.setNickname(json.optString("actorNickname", null));
                long money = json.optLong("leftMoney");
                post(l -> {
                    l.onLoginRoom(holder, money);
                    l.onRoomInfo(new RoomInfo(holder), true);
                });
                break;
            }
            case 10010209:
            case 60000001: {
                // Sender or target is null when the message has no sUserId or no dUserId.
                ChatMessage message = new ChatMessage(target(json, "s"), target(json, "d"),
                        json.optString("content"), json.optInt("chatType"), json.optInt("contentType"));
                post(l -> l.onSendTxt(message));
                break;
            }
            case 10010208:
            case 10011456: {
                // Type 10011456 reads productId, productName and sendNum in place of giftId,
                // giftName and giftCount.
                boolean product = type == 10011456;
                GiftMessage message = new GiftMessage(target(json, "s"), target(json, "d"),
                        json.optInt(product ? "productId" : "giftId"), json.optString(product ? "productName" : "giftName"),
                        json.optInt(product ? "sendNum" : "giftCount"));
                message.setLevels(json.optInt("sRichLevel"), json.optInt("dActorLevel"));
                post(l -> l.onSendGift(message));
                break;
            }
            case 20020113: {
                // member reads the user from the nested "userInfo" text, not from the message's
                // top level.
                ChatTarget user = member(json);
                int total = json.optInt("userCount");
                int guests = json.optInt("guestCount");
                post(l -> l.onUserIn(user, false, 0, total, guests));
                break;
            }
            case 20020123: {
                ChatTarget user = member(json);
                int total = json.optInt("userCount");
                int guests = json.optInt("guestCount");
                post(l -> l.onUserOut(user, total, guests));
                break;
            }
            case 20020112:
            case 20020122: {
                int total = json.optInt("userCount");
                int guests = json.optInt("guestCount");
                post(l -> {
                    // type is captured in the lambda, so one case serves both: 20020112 goes to
                    // onGuestIn and 20020122 to onGuestOut.
                    if (type == 20020112) {
                        l.onGuestIn(total, guests);
                    } else {
                        l.onGuestOut(total, guests);
                    }
                });
                break;
            }
            case 10010213: { // a member's card, asked by buildUserInfoRequest
                ChatTarget user = new ChatTarget(json.optLong("userId"), json.optString("nickname", null));
                // Gender defaults to 1, every other number to 0 and the strings to null.
                user.gender = json.optInt("gender", 1);
                user.portraitUrl = json.optString("portrait", null);
                user.vipType = json.optInt("vipType");
                user.richLevel = json.optInt("richLevel");
                user.starLevel = json.optInt("starLevel");
                user.city = json.optInt("city");
                user.fansCount = json.optInt("fansCount");
                user.giftCount = json.optInt("giftCount");
                user.signature = json.optString("signature", null);
                post(l -> l.onRoomUserInfo(user));
                break;
            }
            case 10010214: { // a page of the member list, asked by buildMemberListRequest
                RoomMemberParser parser = new RoomMemberParser(json);
                post(l -> l.onGetRoomMember(parser));
                break;
            }
            case 10010215: { // the room's message history, asked by createHistoryRequest: its public and private lines
                ArrayList<ChatMessage> publicList = new ArrayList<>();
                ArrayList<ChatMessage> privateList = new ArrayList<>();
                JSONArray list = json.optJSONArray("msgList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject line = list.optJSONObject(i);
                    if (line == null) {
                        continue;
                    }
                    ChatMessage message = new ChatMessage(target(line, "s"), target(line, "d"),
                            line.optString("content"), line.optInt("chatType"), line.optInt("contentType"));
                    // Keeps the time ChatMessage already set when the line has no "time".
                    message.setTime(line.optLong("time", message.getTime()));
                    (message.isPrivate() ? privateList : publicList).add(message);
                }
                post(l -> {
                    // Public history always reaches the listener, even as an empty list; private
                    // history is sent only when there is some, always with tail false.
                    l.onPublicHistoryMessage(publicList);
                    if (!privateList.isEmpty()) {
                        l.onPrivateHistoryMessage(privateList, false);
                    }
                });
                break;
            }
            case 10010221: { // the room's announcement, set by its owner (MessageUtil.build)
                String content = json.optString("content");
                String url = json.optString("url", null);
                post(l -> l.onRoomNotice(content, url));
                break;
            }
            case 10010238: {
                long money = json.optLong("leftMoney");
                post(l -> l.onMoneyUpdate(money));
                break;
            }
            case 30000001: {
                String content = json.optString("content");
                post(l -> l.onSystemMsg(content));
                break;
            }
            case 40000001: {
                String content = json.optString("content");
                post(l -> l.onToastMessage(content));
                break;
            }
            case 30000003: {
                // The fields are read inside the lambda, so the JSONObject is used on the main
                // thread after filter has returned.
                post(l -> l.onForceExit(json.optInt("errCode"), json.optString("title", null), json.optString("desc", null),
                        json.optString("confirm", null), json.optString("confirmJump", null),
                        json.optString("cancel", null), json.optString("cancelJump", null)));
                break;
            }
            case 49:
            case 20020101:
            case 20020103:
            case 20020104:
            case 20020105:
            case 20020106:
            case 20020107:
            case 20020109:
            case 20020110:
            case 20020111:
            case 20020114:
            case 20020115:
            case 20020118:
            case 20020130:
            case 20020131:
            case 20020133:
            case 50010202:
                // Every type above ends here with itself as reason and -1 as subReason, so the
                // listener tells them apart by type.
                post(l -> l.onError(type, -1));
                break;
            default:
                // the room's modes (video, audio, phone live) read the other messages
                post(l -> {
                    // Only listeners that also implement RoomModeListener see the other types;
                    // isMsgHandled's result is ignored, and any other listener gets nothing.
                    if (l instanceof RoomModeListener) {
                        ((RoomModeListener) l).isMsgHandled(type, json);
                    }
                });
                break;
        }
        return false;
    }

    /** The sender ("s") or the target ("d") of a message; null when the message names none. */
    private static ChatTarget target(JSONObject json, String prefix) {
        // -1 marks a missing id: a message with sUserId 42 and no dUserId gives a sender with id
        // 42 and a null target.
        long userId = json.optLong(prefix + "UserId", -1);
        if (userId == -1) {
            return null;
        }
        ChatTarget target = new ChatTarget(userId, json.optString(prefix + "Nickname", null));
        // The sender's gender key has no prefix while the target's is "dGender"; the other keys do
        // carry the prefix, such as sRichLevel or dStarLevel.
        target.gender = json.optInt(prefix.equals("s") ? "gender" : "dGender");
        target.richLevel = json.optInt(prefix + "RichLevel");
        target.starLevel = json.optInt(prefix + "StarLevel");
        return target;
    }

    /** The member of an enter or leave message, from its "userInfo" text. */
    private static ChatTarget member(JSONObject json) {
        JSONObject info = null;
        try {
            // userInfo is read as JSON text, and a missing one parses as "{}".
            info = new JSONObject(json.optString("userInfo", "{}"));
        } catch (Exception e) {
            // Text that isn't JSON gives an empty object, so the member keeps only the outer
            // userId and the defaults.
            info = new JSONObject();
        }
        // The id inside userInfo wins; the message's own userId is used only when userInfo has
        // none.
        ChatTarget user = new ChatTarget(info.optLong("userId", json.optLong("userId")), info.optString("nickname", null));
        user.gender = info.optInt("gender", 1);
        user.richLevel = info.optInt("richLevel");
        user.starLevel = info.optInt("starLevel");
        return user;
    }

    /**
     * One deferred listener call, which post runs on the main thread.
     */
    private interface Event {
        void send(ConnectionListener listener);
    }

    private void post(Event event) {
        handler.post(() -> {
            // Checked when the Handler runs the call, not when it was posted, so setting a null
            // listener in between stops it.
            if (listener != null) {
                event.send(listener);
            }
        });
    }
}
