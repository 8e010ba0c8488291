/*
 * Relays each RoomMessageListener callback to the delegate in the public listener field, passing
 * arguments in their original order and by reference, without checking or altering them;
 * onJsonMessage also returns the delegate's boolean. The class holds no state besides that one
 * reference, so reassigning it redirects every later event at once. Nothing here catches
 * exceptions, so whatever the delegate throws propagates back to whoever delivered the event.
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
 * socket房间消息监听器 通配
 */
public class FilterRoomMsgListener implements RoomMessageListener {
    /**
     * Must be assigned before events arrive: only onPause checks it for null, and every other
     * callback dereferences it directly, so an unset field makes them throw NullPointerException.
     */
    public RoomMessageListener listener;

    /**
     * The login parser is forwarded as the same object, so the delegate sees whatever the parser
     * already holds.
     */
    @Override
    public void onRoomLogin(RoomLoginParser parser) {
        listener.onRoomLogin(parser);
    }

    /**
     * The three longs keep their positions, level then actorGrade then richLevel; all share one
     * type, so a swap here would compile yet mislabel values.
     */
    @Override
    public void onThreeLongUpdate(long level, long actorGrade, long richLevel) {
        listener.onThreeLongUpdate(level, actorGrade, richLevel);
    }

    @Override
    public void onRedPacketDetail(RedPacketDetailInfo detailInfo) {
        listener.onRedPacketDetail(detailInfo);
    }

    /**
     * The single long goes through unchecked, so zero and negative values reach the delegate as
     * well.
     */
    @Override
    public void onLongValue(long l) {
        listener.onLongValue(l);
    }

    @Override
    public void onStateReset() {
        listener.onStateReset();
    }

    @Override
    public void onStateSync() {
        listener.onStateSync();
    }

    @Override
    public void onPollComplete() {
        listener.onPollComplete();
    }

    @Override
    public void onRoomTips(RoomTipsParser parser) {
        listener.onRoomTips(parser);
    }

    /**
     * The exception is neither logged nor rethrown here; handling it is left wholly to the
     * delegate.
     */
    @Override
    public void onError(Exception ex) {
        listener.onError(ex);
    }

    /**
     * The only callback with a result: the delegate's boolean for this type and JSON pair is
     * returned verbatim to the caller.
     */
    @Override
    public boolean onJsonMessage(int type, JSONObject json) {
        return listener.onJsonMessage(type, json);
    }

    @Override
    public void onClosed() {
        listener.onClosed();
    }

    @Override
    public void onMixGift(MixGiftInfo mixGiftInfo) {
        listener.onMixGift(mixGiftInfo);
    }

    /**
     * The send-gift parser produced by the socket layer reaches the delegate as the same instance.
     */
    @Override
    public void onSendGift(RoomSendGiftParser parser) {
        listener.onSendGift(parser);
    }

    @Override
    public void onConnected() {
        listener.onConnected();
    }

    /**
     * Enter and leave both carry RoomMemberParser, so the delegate method chosen here is the only
     * thing telling them apart.
     */
    @Override
    public void onMemberEnter(RoomMemberParser parser) {
        listener.onMemberEnter(parser);
    }

    @Override
    public void onDanMa(RoomDanMaParser parser) {
        listener.onDanMa(parser);
    }

    @Override
    public void onMemberLeave(RoomMemberParser parser) {
        listener.onMemberLeave(parser);
    }

    @Override
    public void onStringMessage(String message) {
        listener.onStringMessage(message);
    }

    @Override
    public void onReconnect() {
        listener.onReconnect();
    }

    @Override
    public void onHeartbeat() {
        listener.onHeartbeat();
    }

    @Override
    public void onRoomConfig(RoomConfigParser parser) {
        listener.onRoomConfig(parser);
    }

    @Override
    public void onToast(ToastMsgParser parser) {
        listener.onToast(parser);
    }

    @Override
    public void onToastShown(ToastMsgParser parser) {
        listener.onToastShown(parser);
    }

    /**
     * The status code is passed as is; no value is treated specially here.
     */
    @Override
    public void onStatusCode(int statusCode) {
        listener.onStatusCode(statusCode);
    }

    /**
     * Nothing here calls parse on the GiftWinParser, so the delegate gets it in whatever state its
     * producer left it.
     */
    @Override
    public void onGiftWin(GiftWinParser parser) {
        listener.onGiftWin(parser);
    }

    @Override
    public void onCodeMessage(int code, String message) {
        listener.onCodeMessage(code, message);
    }

    @Override
    public void onNotice(String content) {
        listener.onNotice(content);
    }

    /**
     * value1 and value2 keep their order; both are int, so the compiler would not catch a swap.
     */
    @Override
    public void onIntPair(int value1, int value2) {
        listener.onIntPair(value1, value2);
    }

    @Override
    public void onCountChanged(int count) {
        listener.onCountChanged(count);
    }

    @Override
    public void onClear() {
        listener.onClear();
    }

    @Override
    public void onWelfareLotteryResult(WelfareLotteryResultInfo welfareLotteryInfoResult) {
        listener.onWelfareLotteryResult(welfareLotteryInfoResult);
    }

    /**
     * rankType and userId are both int, so their order here is the only thing keeping them apart.
     */
    @Override
    public void onRankChanged(int rankType, int userId) {
        listener.onRankChanged(rankType, userId);
    }

    @Override
    public void onMessage(MessageParser parser) {
        listener.onMessage(parser);
    }

    @Override
    public void onRefresh() {
        listener.onRefresh();
    }

    /**
     * userId and score are both long; the same ordering rule applies as for the int pairs.
     */
    @Override
    public void onLongPair(long userId, long score) {
        listener.onLongPair(userId, score);
    }

    @Override
    public void onScoreChanged(int slotIndex, int value) {
        listener.onScoreChanged(slotIndex, value);
    }

    @Override
    public void onBackgroundChanged(int type, BackgroundInfo backgroundInfo){
        listener.onBackgroundChanged(type, backgroundInfo);
    }

    @Override
    public void onSongDetail(SongDetailInfo songDetailInfo) {
        listener.onSongDetail(songDetailInfo);
    }

    @Override
    public void onDelayRedPacket(DelayRedPacket delayRedPacket) {
        listener.onDelayRedPacket(delayRedPacket);
    }

    /**
     * present and max pass through unchecked, so a present above max or a max of zero is left to
     * the delegate.
     */
    @Override
    public void onProgress(int present, int max) {
        listener.onProgress(present, max);
    }

    @Override
    public void onLevelUp(RoomLevelUpParser parser) {
        listener.onLevelUp(parser);
    }

    /**
     * The only null-guarded callback: with no delegate, a pause is dropped silently instead of
     * throwing.
     */
    @Override
    public void onPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void onIntimacyChange(RoomIntimacyChangeParser parser) {
        listener.onIntimacyChange(parser);
    }

    @Override
    public void onRedPacketScheduled(DelayRedPacket delayRedPacket) {
        listener.onRedPacketScheduled(delayRedPacket);
    }

    /**
     * Unlike onPause, resume has no guard, so with no delegate set it throws NullPointerException.
     */
    @Override
    public void onResume() {
        listener.onResume();
    }

    @Override
    public void onSeatChanged(int slot, int mode) {
        listener.onSeatChanged(slot, mode);
    }

    @Override
    public void onCustomMessage(MessageParser parser) {
        listener.onCustomMessage(parser);
    }

    /**
     * type, l and content are forwarded in order, with content passed even when null.
     */
    @Override
    public void onTypedEvent(int type, long l, String content) {
        listener.onTypedEvent(type, l, content);
    }

    /**
     * The JSONObject is shared by reference, so any change the delegate makes is visible to the
     * caller.
     */
    @Override
    public void onJsonEvent(JSONObject json) {
        listener.onJsonEvent(json);
    }

    @Override
    public void onMessageTask(RoomMessageTaskParser parser) {
        listener.onMessageTask(parser);
    }

    @Override
    public void onSystemMsg(SystemMsgParser parser) {
        listener.onSystemMsg(parser);
    }

    @Override
    public void onTypeChanged(int type) {
        listener.onTypeChanged(type);
    }

    @Override
    public void onGuestInOut(GuestInOutParser parser) {
        listener.onGuestInOut(parser);
    }

    @Override
    public void onStringLong(String content, long l) {
        listener.onStringLong(content, l);
    }

    @Override
    public void onLevelUpdated(RoomLevelUpParser parser) {
        listener.onLevelUpdated(parser);
    }

    @Override
    public void onBox(Box box) {
        listener.onBox(box);
    }

    @Override
    public void onRoomMember(RoomMember member) {
        listener.onRoomMember(member);
    }

    @Override
    public void onHorn(HornParser parser) {
        listener.onHorn(parser);
    }

    /**
     * value1, value2 and value3 keep their order; all are long.
     */
    @Override
    public void onTripleLongChanged(long value1, long value2, long value3) {
        listener.onTripleLongChanged(value1, value2, value3);
    }

    @Override
    public void onLevelUpNotify(RoomLevelUpParser parser) {
        listener.onLevelUpNotify(parser);
    }

    @Override
    public void onBoxOpened(Box box) {
        listener.onBoxOpened(box);
    }

    @Override
    public void onWelfareLottery(WelfareLotteryInfo welfareLotteryInfo) {
        listener.onWelfareLottery(welfareLotteryInfo);
    }

    @Override
    public void onMemberUpdate(RoomMemberParser parser) {
        listener.onMemberUpdate(parser);
    }

    @Override
    public void onStockGift(StockGiftParser parser) {
        listener.onStockGift(parser);
    }

    @Override
    public void onRoomClosed() {
        listener.onRoomClosed();
    }

    /**
     * MessageOutThread calls this with 101 and the tag of a message it failed to send, so that
     * failure report reaches the delegate through here untouched.
     */
    @Override
    public void onVolumeChanged(int room, int volume) {
        listener.onVolumeChanged(room, volume);
    }

    /**
     * The four ints go through in declared order: length, individual, shouHuScore, maxScore.
     */
    @Override
    public void onGridUpdate(int length, int individual, int shouHuScore, int maxScore) {
        listener.onGridUpdate(length, individual, shouHuScore, maxScore);
    }

    @Override
    public void onMoneyUpdate(MoneyUpdateParser parser) {
        listener.onMoneyUpdate(parser);
    }

    /**
     * The same ArrayList instance is passed, so the delegate and the caller share one list; an
     * empty list goes through as well.
     */
    @Override
    public void onEmoList(ArrayList<RoomEmoInfo> list) {
        listener.onEmoList(list);
    }

    /**
     * Though marked deprecated, it still relays to the delegate exactly like the other callbacks.
     */
    @Override
    @Deprecated
    public void onOwnerChanged(RoomOwnerParser parser) {
        listener.onOwnerChanged(parser);
    }

    @Override
    public void onSync() {
        listener.onSync();
    }

    /**
     * Both values are strings, so only their order distinguishes them; onStringPairUpdate below is
     * routed to a separate delegate method.
     */
    @Override
    public void onStringPair(String value1, String value2) {
        listener.onStringPair(value1, value2);
    }

    @Override
    public void onToastHidden(ToastMsgParser parser) {
        listener.onToastHidden(parser);
    }

    @Override
    public void onModeChanged(int mode) {
        listener.onModeChanged(mode);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        listener.onSizeChanged(width, height);
    }

    @Override
    public void onStockGiftUpdated(StockGiftParser parser) {
        listener.onStockGiftUpdated(parser);
    }

    /**
     * gift and d are forwarded unchanged; d is not read here.
     */
    @Override
    public void onGiftSent(Gift gift, int d) {
        listener.onGiftSent(gift, d);
    }

    @Override
    public void onGiftRecordingAll(RoomGiftRecordingAllParser parser) {
        listener.onGiftRecordingAll(parser);
    }

    /**
     * content, l and b are forwarded in that order.
     */
    @Override
    public void onStringLongBool(String content, long l, boolean b) {
        listener.onStringLongBool(content, l, b);
    }

    /**
     * Nothing here closes the socket or clears state on a forced exit; all reaction lives in the
     * delegate.
     */
    @Override
    public void onForceExit(ForceExitParser parser) {
        listener.onForceExit(parser);
    }

    @Override
    public void onAIReplay(AIReplayInfo aiReplayInfo) {
        listener.onAIReplay(aiReplayInfo);
    }

    @Override
    public void onGuestLeft(GuestInOutParser parser) {
        listener.onGuestLeft(parser);
    }

    @Override
    public void onGiftRank(RoomGiftRankParser parser) {
        listener.onGiftRank(parser);
    }

    @Override
    public void onMessageReceived(MessageParser parser) {
        listener.onMessageReceived(parser);
    }

    /**
     * visible is forwarded as given; nothing here records it, so the delegate alone keeps that
     * state.
     */
    @Override
    public void onBoolChanged(boolean visible) {
        listener.onBoolChanged(visible);
    }

    @Override
    public void onStringPairUpdate(String value1, String value2) {
        listener.onStringPairUpdate(value1, value2);
    }
}
