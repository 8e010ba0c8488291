/*
 * Relays every room event to all listeners currently registered with the FragmentManager
 * singleton. Each RoomMessageListener method wraps its own call in a callback and hands it to
 * dispatchToListeners. That method fetches the listener map afresh and invokes the callback once
 * per entry. The class keeps no state, so listeners added or removed elsewhere take effect on the
 * next event. Exceptions thrown while relaying are printed and swallowed rather than passed back
 * to the caller.
 */
package com.galmeto.kkcommon.sns.socket;

import android.util.SparseArray;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.room.FragmentManager;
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

public class SocketListener implements RoomMessageListener {
	/**
	 * Visits entries by index, in the SparseArray's ascending key order: with listeners under keys
	 * 7 and 3, the one at key 3 runs first. The size is re-read on each pass, so a listener that
	 * changes the map mid-dispatch changes which later entries are reached.
	 */
	private void dispatchToListeners(Callback1<RoomMessageListener> cb) {
		// A single try covers the whole loop: if the listener at index 0 throws, those at later
		// indices miss this event and the exception is only printed. A null map also ends up in
		// the catch, through the size call.
		try {
			SparseArray<RoomMessageListener> map = getListeners();
			if (map.size() > 0) {
				for (int i = 0; i < map.size(); i++) {
					// Arguments are not checked, so a null is passed to each listener exactly as
					// received.
					cb.accept(map.get(map.keyAt(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRoomLogin(RoomLoginParser parser) {
		// The lambda captures the parser reference, so every listener gets the same object, and
		// changes one listener makes are visible to those after it.
		dispatchToListeners((l) -> l.onRoomLogin(parser));
	}

	@Override
	public void onThreeLongUpdate(long l1, long l2, long l3) {
		// Primitive arguments are captured by value, so each listener receives exactly the three
		// numbers passed in.
		dispatchToListeners((l) -> l.onThreeLongUpdate(l1, l2, l3));
	}

	@Override
	public void onRedPacketDetail(RedPacketDetailInfo info) {
		dispatchToListeners((l) -> l.onRedPacketDetail(info));
	}

	@Override
	public void onLongValue(long value) {
		dispatchToListeners((l) -> l.onLongValue(value));
	}

	@Override
	public void onStateReset() {
		// No-argument events use a method reference, which behaves like l -> l.onStateReset().
		dispatchToListeners(RoomMessageListener::onStateReset);
	}

	@Override
	public void onStateSync() {
		dispatchToListeners(RoomMessageListener::onStateSync);
	}

	@Override
	public void onPollComplete() {
		dispatchToListeners(RoomMessageListener::onPollComplete);
	}

	@Override
	public void onRoomTips(RoomTipsParser parser) {
		dispatchToListeners((l) -> l.onRoomTips(parser));
	}

	@Override
	public void onError(Exception e) {
		// Listeners see the exception first. The stack trace below is printed even if a listener
		// throws, because dispatch catches its own failures.
		dispatchToListeners((l) -> l.onError(e));
		e.printStackTrace();
	}

	@Override
	public boolean onJsonMessage(int msgTag, JSONObject response) {
		// Each listener's boolean result is discarded.
		dispatchToListeners((l) -> l.onJsonMessage(msgTag, response));
		// Always false, whatever any listener returned, so a caller cannot learn from this method
		// that a listener handled the message.
		return false;
	}

	@Override
	public void onClosed() {
		dispatchToListeners(RoomMessageListener::onClosed);
	}

	@Override
	public void onMixGift(MixGiftInfo mixGiftInfo) {
		dispatchToListeners((l) -> l.onMixGift(mixGiftInfo));
	}

	public SparseArray<RoomMessageListener> getListeners() {
		// Looked up on every dispatch rather than cached, so the map reflects the
		// FragmentManager's registrations at the moment each event arrives.
		return FragmentManager.getInstance().getMessageListeners();
	}

	@Override
	public void onSendGift(RoomSendGiftParser parser) {
		dispatchToListeners((l) -> l.onSendGift(parser));
	}

	@Override
	public void onConnected() {
		dispatchToListeners(RoomMessageListener::onConnected);
	}

	@Override
	public void onMemberEnter(RoomMemberParser roomMemberParser) {
		// Enter, leave and update all carry a RoomMemberParser; the relay calls the same-named
		// listener method, so the kind of event is kept.
		dispatchToListeners((l) -> l.onMemberEnter(roomMemberParser));
	}

	@Override
	public void onDanMa(RoomDanMaParser danMaParser) {
		dispatchToListeners((l) -> l.onDanMa(danMaParser));
	}

	@Override
	public void onMemberLeave(RoomMemberParser parser) {
		dispatchToListeners((l) -> l.onMemberLeave(parser));
	}

	@Override
	public void onStringMessage(String message) {
		dispatchToListeners((l) -> l.onStringMessage(message));
	}

	@Override
	public void onReconnect() {
		dispatchToListeners(RoomMessageListener::onReconnect);
	}

	@Override
	public void onHeartbeat() {
		dispatchToListeners(RoomMessageListener::onHeartbeat);
	}

	@Override
	public void onRoomConfig(RoomConfigParser parser) {
		dispatchToListeners((l) -> l.onRoomConfig(parser));
	}

	@Override
	public void onToast(ToastMsgParser parser) {
		// Each of the three toast relays calls the listener method of its own name, so shown and
		// hidden stages never arrive as a plain onToast.
		dispatchToListeners((l) -> l.onToast(parser));
	}

	@Override
	public void onToastShown(ToastMsgParser parser) {
		dispatchToListeners((l) -> l.onToastShown(parser));
	}

	@Override
	public void onStatusCode(int code) {
		dispatchToListeners((l) -> l.onStatusCode(code));
	}

	@Override
	public void onGiftWin(GiftWinParser parser) {
		dispatchToListeners((l) -> l.onGiftWin(parser));
	}

	@Override
	public void onCodeMessage(int code, String message) {
		dispatchToListeners((l) -> l.onCodeMessage(code, message));
	}

	@Override
	public void onNotice(String message) {
		dispatchToListeners((l) -> l.onNotice(message));
	}

	@Override
	public void onIntPair(int value1, int value2) {
		dispatchToListeners((l) -> l.onIntPair(value1, value2));
	}

	@Override
	public void onCountChanged(int currentCount) {
		dispatchToListeners((l) -> l.onCountChanged(currentCount));
	}

	@Override
	public void onClear() {
		dispatchToListeners(RoomMessageListener::onClear);
	}

	@Override
	public void onWelfareLotteryResult(WelfareLotteryResultInfo welfareLotteryResultInfo) {
		dispatchToListeners((l) -> l.onWelfareLotteryResult(welfareLotteryResultInfo));
	}

	@Override
	public void onRankChanged(int thinkRank, int penddingRank) {
		// Argument order is preserved, so thinkRank reaches listeners as the first value.
		dispatchToListeners((l) -> l.onRankChanged(thinkRank, penddingRank));
	}

	@Override
	public void onMessage(MessageParser parser) {
		// onMessage, onCustomMessage and onMessageReceived pass the same parser type, and each is
		// kept on its own callback.
		dispatchToListeners((l) -> l.onMessage(parser));
	}

	@Override
	public void onRefresh() {
		dispatchToListeners(RoomMessageListener::onRefresh);
	}

	@Override
	public void onLongPair(long value1, long value2) {
		dispatchToListeners((l) -> l.onLongPair(value1, value2));
	}

	@Override
	public void onScoreChanged(int score1, int score2) {
		dispatchToListeners((l) -> l.onScoreChanged(score1, score2));
	}

	@Override
	public void onBackgroundChanged(int index, BackgroundInfo backgroundInfo) {
		dispatchToListeners((l) -> l.onBackgroundChanged(index, backgroundInfo));
	}

	@Override
	public void onSongDetail(SongDetailInfo songDetailInfo) {
		dispatchToListeners((l) -> l.onSongDetail(songDetailInfo));
	}

	@Override
	public void onDelayRedPacket(DelayRedPacket delayRedPacket) {
		// This relay and onRedPacketScheduled forward the same DelayRedPacket type through
		// separate listener methods.
		dispatchToListeners((l) -> l.onDelayRedPacket(delayRedPacket));
	}

	@Override
	public void onProgress(int value1, int value2) {
		dispatchToListeners((l) -> l.onProgress(value1, value2));
	}

	@Override
	public void onLevelUp(RoomLevelUpParser parser) {
		// The three level callbacks are relayed separately, so a listener that handles only one of
		// them misses the others.
		dispatchToListeners((l) -> l.onLevelUp(parser));
	}

	@Override
	public void onPause() {
		dispatchToListeners(RoomMessageListener::onPause);
	}

	@Override
	public void onIntimacyChange(RoomIntimacyChangeParser parser) {
		dispatchToListeners((l) -> l.onIntimacyChange(parser));
	}

	@Override
	public void onRedPacketScheduled(DelayRedPacket delayRedPacket) {
		dispatchToListeners((l) -> l.onRedPacketScheduled(delayRedPacket));
	}

	@Override
	public void onResume() {
		dispatchToListeners(RoomMessageListener::onResume);
	}

	@Override
	public void onSeatChanged(int seat1, int seat2) {
		dispatchToListeners((l) -> l.onSeatChanged(seat1, seat2));
	}

	@Override
	public void onCustomMessage(MessageParser parser) {
		dispatchToListeners((l) -> l.onCustomMessage(parser));
	}

	@Override
	public void onTypedEvent(int value1, long value2, String value4) {
		// The three values go out in the order they were received: value1, value2, then value4.
		dispatchToListeners((l) -> l.onTypedEvent(value1, value2, value4));
	}

	@Override
	public void onJsonEvent(JSONObject json) {
		dispatchToListeners((l) -> l.onJsonEvent(json));
	}

	@Override
	public void onMessageTask(RoomMessageTaskParser parser) {
		dispatchToListeners((l) -> l.onMessageTask(parser));
	}

	@Override
	public void onSystemMsg(SystemMsgParser parser) {
		dispatchToListeners((l) -> l.onSystemMsg(parser));
	}

	@Override
	public void onTypeChanged(int value) {
		dispatchToListeners((l) -> l.onTypeChanged(value));
	}

	@Override
	public void onGuestInOut(GuestInOutParser parser) {
		// The guest in/out relay and onGuestLeft share GuestInOutParser, and each keeps its own
		// callback.
		dispatchToListeners((l) -> l.onGuestInOut(parser));
	}

	@Override
	public void onStringLong(String value, long value2) {
		dispatchToListeners((l) -> l.onStringLong(value, value2));
	}

	@Override
	public void onLevelUpdated(RoomLevelUpParser parser) {
		dispatchToListeners((l) -> l.onLevelUpdated(parser));
	}

	@Override
	public void onBox(Box box) {
		// onBox and onBoxOpened both forward a Box, distinguished only by method.
		dispatchToListeners((l) -> l.onBox(box));
	}

	@Override
	public void onRoomMember(RoomMember roomMember) {
		dispatchToListeners((l) -> l.onRoomMember(roomMember));
	}

	@Override
	public void onHorn(HornParser parser) {
		dispatchToListeners((l) -> l.onHorn(parser));
	}

	@Override
	public void onTripleLongChanged(long timestamp, long value1, long value2) {
		dispatchToListeners((l) -> l.onTripleLongChanged(timestamp, value1, value2));
	}

	@Override
	public void onLevelUpNotify(RoomLevelUpParser parser) {
		dispatchToListeners((l) -> l.onLevelUpNotify(parser));
	}

	@Override
	public void onBoxOpened(Box box) {
		dispatchToListeners((l) -> l.onBoxOpened(box));
	}

	@Override
	public void onWelfareLottery(WelfareLotteryInfo welfareLotteryInfo) {
		dispatchToListeners((l) -> l.onWelfareLottery(welfareLotteryInfo));
	}

	@Override
	public void onMemberUpdate(RoomMemberParser roomMemberParser) {
		dispatchToListeners((l) -> l.onMemberUpdate(roomMemberParser));
	}

	@Override
	public void onStockGift(StockGiftParser parser) {
		// Stock gift and stock gift update are relayed to separate callbacks with the same parser
		// type.
		dispatchToListeners((l) -> l.onStockGift(parser));
	}

	@Override
	public void onRoomClosed() {
		dispatchToListeners(RoomMessageListener::onRoomClosed);
	}

	@Override
	public void onVolumeChanged(int volume1, int volume2) {
		dispatchToListeners((l) -> l.onVolumeChanged(volume1, volume2));
	}

	@Override
	public void onGridUpdate(int index, int type, int noble, int status) {
		// All four ints are forwarded by position; since every parameter is an int, the compiler
		// cannot catch a reordering here, which would mislabel the values for every listener.
		dispatchToListeners((l) -> l.onGridUpdate(index, type, noble, status));
	}

	@Override
	public void onMoneyUpdate(MoneyUpdateParser parser) {
		dispatchToListeners((l) -> l.onMoneyUpdate(parser));
	}

	@Override
	public void onEmoList(ArrayList<RoomEmoInfo> emoList) {
		// The same ArrayList instance goes to each listener in turn, so a listener that adds or
		// removes items alters what later listeners see.
		dispatchToListeners((l) -> l.onEmoList(emoList));
	}

	/**
	 * Overrides the deprecated callback without marking it deprecated, and still relays it like
	 * any other event.
	 */
	@Override
	public void onOwnerChanged(RoomOwnerParser parser) {
		dispatchToListeners((l) -> l.onOwnerChanged(parser));
	}

	@Override
	public void onSync() {
		dispatchToListeners(RoomMessageListener::onSync);
	}

	@Override
	public void onStringPair(String value1, String value2) {
		dispatchToListeners((l) -> l.onStringPair(value1, value2));
	}

	@Override
	public void onToastHidden(ToastMsgParser toastMsgParser) {
		dispatchToListeners((l) -> l.onToastHidden(toastMsgParser));
	}

	@Override
	public void onModeChanged(int mode) {
		dispatchToListeners((l) -> l.onModeChanged(mode));
	}

	@Override
	public void onSizeChanged(int size, int count) {
		dispatchToListeners((l) -> l.onSizeChanged(size, count));
	}

	@Override
	public void onStockGiftUpdated(StockGiftParser parser) {
		dispatchToListeners((l) -> l.onStockGiftUpdated(parser));
	}

	@Override
	public void onGiftSent(Gift gift, int count) {
		// The gift and count are relayed unchanged; count is not validated, so zero or negative
		// values pass straight through.
		dispatchToListeners((l) -> l.onGiftSent(gift, count));
	}

	@Override
	public void onGiftRecordingAll(RoomGiftRecordingAllParser parser) {
		dispatchToListeners((l) -> l.onGiftRecordingAll(parser));
	}

	@Override
	public void onStringLongBool(String value1, long value2, boolean value3) {
		// The string, long and boolean are forwarded in the order received.
		dispatchToListeners((l) -> l.onStringLongBool(value1, value2, value3));
	}

	@Override
	public void onForceExit(ForceExitParser parser) {
		dispatchToListeners((l) -> l.onForceExit(parser));
	}

	@Override
	public void onAIReplay(AIReplayInfo replayInfo) {
		dispatchToListeners((l) -> l.onAIReplay(replayInfo));
	}

	@Override
	public void onGuestLeft(GuestInOutParser parser) {
		dispatchToListeners((l) -> l.onGuestLeft(parser));
	}

	@Override
	public void onGiftRank(RoomGiftRankParser parser) {
		dispatchToListeners((l) -> l.onGiftRank(parser));
	}

	@Override
	public void onMessageReceived(MessageParser parser) {
		dispatchToListeners((l) -> l.onMessageReceived(parser));
	}

	@Override
	public void onBoolChanged(boolean val) {
		dispatchToListeners((l) -> l.onBoolChanged(val));
	}

	@Override
	public void onStringPairUpdate(String val1, String val2) {
		// As elsewhere, a listener that throws here stops delivery to later listeners for this
		// event only; the next event starts again from the first entry.
		dispatchToListeners((l) -> l.onStringPairUpdate(val1, val2));
	}
}
