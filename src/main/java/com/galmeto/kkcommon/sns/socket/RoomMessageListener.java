/*
 * Declares the room-event callbacks that SocketListener implements and relays, with the same
 * arguments, to every registered listener. Most callbacks take either a parser object or plain
 * values. Several events share one argument type and are told apart only by which method is
 * called. The interface has no default bodies, so every implementor must supply all of them.
 */
package com.galmeto.kkcommon.sns.socket;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.sns.socket.parser.ForceExitParser;
import com.galmeto.kkcommon.sns.socket.parser.GuestInOutParser;
import com.galmeto.kkcommon.sns.socket.parser.HornParser;
import com.galmeto.kkcommon.sns.socket.parser.MessageParser;
import com.galmeto.kkcommon.sns.socket.parser.MoneyUpdateParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomConfigParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomDanMaParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomGiftRankParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomGiftRecordingAllParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomIntimacyChangeParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomLevelUpParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomLoginParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomMemberParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomMessageTaskParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomOwnerParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomSendGiftParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomTipsParser;
import com.galmeto.kkcommon.sns.socket.parser.StockGiftParser;
import com.galmeto.kkcommon.sns.socket.parser.SystemMsgParser;
import com.galmeto.kkcommon.sns.socket.parser.ToastMsgParser;
import com.galmeto.kkcommon.struct.AIReplayInfo;
import com.galmeto.kkcommon.struct.BackgroundInfo;
import com.galmeto.kkcommon.struct.Box;
import com.galmeto.kkcommon.struct.DelayRedPacket;
import com.galmeto.kkcommon.struct.MixGiftInfo;
import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SongDetailInfo;
import com.galmeto.kkcommon.struct.WelfareLotteryInfo;
import com.galmeto.kkcommon.struct.WelfareLotteryResultInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <br>
 * 房间消息通知的接口，SocketListener集中监听消息并广播给各个监听者
 */
public interface RoomMessageListener {
    void onRoomLogin(RoomLoginParser parser);

    void onThreeLongUpdate(long l1, long l2, long l3);

    void onRedPacketDetail(RedPacketDetailInfo info);

    void onLongValue(long value);

    void onStateReset();

    void onStateSync();

    void onPollComplete();

    void onRoomTips(RoomTipsParser parser);

    /**
     * SocketListener hands the exception to every listener and then prints its stack trace itself,
     * so it is logged even when no listener logs it.
     */
    void onError(Exception e);

    /**
     * Returns a boolean, but SocketListener's relay drops each listener's result and always
     * reports false, so a true returned here does not reach the relay's caller.
     */
    boolean onJsonMessage(int msgTag, JSONObject response);

    void onClosed();

    void onMixGift(MixGiftInfo mixGiftInfo);

    void onSendGift(RoomSendGiftParser parser);

    void onConnected();

    /**
     * onMemberEnter, onMemberLeave and onMemberUpdate all take a RoomMemberParser; only the method
     * that is called tells which event happened.
     */
    void onMemberEnter(RoomMemberParser roomMemberParser);

    void onDanMa(RoomDanMaParser danMaParser);

    void onMemberLeave(RoomMemberParser parser);

    void onStringMessage(String message);

    void onReconnect();

    void onHeartbeat();

    void onRoomConfig(RoomConfigParser parser);

    /**
     * onToast, onToastShown and onToastHidden all receive a ToastMsgParser, so an implementation
     * tells the stages apart by which callback fires, not by the argument.
     */
    void onToast(ToastMsgParser parser);

    void onToastShown(ToastMsgParser parser);

    void onStatusCode(int code);

    void onGiftWin(GiftWinParser parser);

    void onCodeMessage(int code, String message);

    void onNotice(String message);

    void onIntPair(int value1, int value2);

    void onCountChanged(int currentCount);

    void onClear();

    void onWelfareLotteryResult(WelfareLotteryResultInfo welfareLotteryResultInfo);

    void onRankChanged(int thinkRank, int penddingRank);

    /**
     * onMessage, onCustomMessage and onMessageReceived share the MessageParser type through three
     * separate callbacks.
     */
    void onMessage(MessageParser parser);

    void onRefresh();

    void onLongPair(long value1, long value2);

    void onScoreChanged(int score1, int score2);

    void onBackgroundChanged(int index, BackgroundInfo backgroundInfo);

    void onSongDetail(SongDetailInfo songDetailInfo);

    /**
     * onDelayRedPacket and onRedPacketScheduled both deliver a DelayRedPacket and are
     * distinguished only by the callback.
     */
    void onDelayRedPacket(DelayRedPacket delayRedPacket);

    void onProgress(int value1, int value2);

    /**
     * onLevelUp, onLevelUpdated and onLevelUpNotify all carry a RoomLevelUpParser.
     */
    void onLevelUp(RoomLevelUpParser parser);

    void onPause();

    void onIntimacyChange(RoomIntimacyChangeParser parser);

    void onRedPacketScheduled(DelayRedPacket delayRedPacket);

    void onResume();

    void onSeatChanged(int seat1, int seat2);

    void onCustomMessage(MessageParser parser);

    void onTypedEvent(int value1, long value2, String value4);

    void onJsonEvent(JSONObject json);

    void onMessageTask(RoomMessageTaskParser parser);

    void onSystemMsg(SystemMsgParser parser);

    void onTypeChanged(int value);

    /**
     * onGuestInOut and onGuestLeft both take a GuestInOutParser.
     */
    void onGuestInOut(GuestInOutParser parser);

    void onStringLong(String value, long value2);

    void onLevelUpdated(RoomLevelUpParser parser);

    /**
     * onBox and onBoxOpened both pass a Box.
     */
    void onBox(Box box);

    void onRoomMember(RoomMember roomMember);

    void onHorn(HornParser parser);

    void onTripleLongChanged(long timestamp, long value1, long value2);

    void onLevelUpNotify(RoomLevelUpParser parser);

    void onBoxOpened(Box box);

    void onWelfareLottery(WelfareLotteryInfo welfareLotteryInfo);

    void onMemberUpdate(RoomMemberParser roomMemberParser);

    /**
     * onStockGift and onStockGiftUpdated both pass a StockGiftParser.
     */
    void onStockGift(StockGiftParser parser);

    void onRoomClosed();

    void onVolumeChanged(int volume1, int volume2);

    void onGridUpdate(int index, int type, int noble, int status);

    void onMoneyUpdate(MoneyUpdateParser parser);

    void onEmoList(ArrayList<RoomEmoInfo> emoList);

    /**
     * Although deprecated, it is still declared and still relayed by SocketListener, so
     * implementations must keep a body for it.
     */
    @Deprecated
    void onOwnerChanged(RoomOwnerParser parser);

    void onSync();

    void onStringPair(String value1, String value2);

    void onToastHidden(ToastMsgParser toastMsgParser);

    void onModeChanged(int mode);

    void onSizeChanged(int size, int count);

    void onStockGiftUpdated(StockGiftParser parser);

    void onGiftSent(Gift gift, int count);

    void onGiftRecordingAll(RoomGiftRecordingAllParser parser);

    void onStringLongBool(String value1, long value2, boolean value3);

    void onForceExit(ForceExitParser parser);

    void onAIReplay(AIReplayInfo replayInfo);

    void onGuestLeft(GuestInOutParser parser);

    void onGiftRank(RoomGiftRankParser parser);

    void onMessageReceived(MessageParser parser);

    void onBoolChanged(boolean val);

    void onStringPairUpdate(String val1, String val2);
}
