/*
 * Callbacks a room screen implements to hear from MessageManager. MessageManager calls them
 * through a Handler on the main looper, and only while a listener is still set. Most methods get
 * values already parsed from one socket message. A login reply calls onLoginRoom and then
 * onRoomInfo, and each listed error type arrives through onError(int, int) with subReason -1.
 */
package com.galmeto.meshow.net.socket;

import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.net.parser.GiftMessage;
import com.galmeto.meshow.net.parser.RankParser;
import com.galmeto.meshow.net.parser.RoomMemberParser;
import com.galmeto.meshow.net.parser.SongListParser;
import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.kkcommon.room.gift.StockGift;

import java.util.ArrayList;

/**
 * What the room's MessageManager reports from the room socket, on the main thread.
 */
public interface ConnectionListener {

    void onConnected();

    /** reason: the socket's error tag (20020101 ...), or 1, 2, 101, 201 for the connection itself. */
    void onError(int reason, int subReason);

    void onError(Exception e);

    void onForceExit(int tag, String title, String content, String positiveStr, String positiveUrl, String cancelStr, String cancelUrl);

    void onMemberKickedOut(ChatTarget kicker, ChatTarget targetUser, String msg, int tag);

    void onMemberShutUp(ChatTarget adminUser, ChatTarget targetUser, String msg);

    void onFreeGiftMsgReturn(String number, int tag, long errCode, String resServer, int roomId);

    void onGetRankData(RankParser parser);

    void onGetRoomMember(RoomMemberParser parser);

    void onGetSongList(SongListParser parser);

    void onGiftSendLitmited(int number);

    /**
     * total and guestNum are the room's counts as read from the message, 0 when absent.
     */
    void onGuestIn(int total, int guestNum);

    void onGuestOut(int total, int guestNum);

    /**
     * money is the login reply's leftMoney, 0 when absent; onRoomInfo follows in the same
     * main-thread step.
     */
    void onLoginRoom(RoomHolder holder, long money);

    void onMoneyUpdate(long money);

    /**
     * tail is false when MessageManager calls this with the room's history.
     */
    void onPrivateHistoryMessage(ArrayList messageList, boolean tail);

    /**
     * Called with the public history lines even when there are none.
     */
    void onPublicHistoryMessage(ArrayList messageList);

    void onRoomConfig(int option);

    /**
     * showGuide is true when this is called right after onLoginRoom.
     */
    void onRoomInfo(RoomInfo roomInfo, boolean showGuide);

    void onRoomInspectorRemind(ChatMessage message);

    void onRoomInspectorWarning(ChatMessage message);

    void onRoomNeedPassword();

    void onRoomNotice(String msg, String url);

    void onRoomTipsDialog(String title, String msg, String action, String cancel);

    void onRoomUserInfo(ChatTarget target);

    /**
     * Called for plain gift messages and for product gift messages alike.
     */
    void onSendGift(GiftMessage message);

    void onSendTxt(ChatMessage message);

    void onSongNoExist();

    void onStockGiftInSufficient(StockGift stock);

    void onSunshineReturn(int result, int nTotalAssets, int nSunshinePrice, int nTrophyPrice);

    void onStockGiftInfo(boolean showSly);

    void onSystemMsg(String msg);

    void onToastMessage(String msg);

    /**
     * From an enter message, flagConnect is false and flagLight 0; the counts come from the same
     * message.
     */
    void onUserIn(ChatTarget user, boolean flagConnect, int flagLight, int roomMemTotal, int roomGuestCount);

    void onUserOut(ChatTarget user, int roomMemTotal, int roomGuestCount);

    void onWelcomeMsg(String msg);

    void onDialogMessage(String content);

    void setRecordId(String id);
}
