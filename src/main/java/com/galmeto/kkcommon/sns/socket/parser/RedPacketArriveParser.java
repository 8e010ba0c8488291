/*
 * parseData logs the raw message, then parseDetail builds a RedPacketDetailInfo from top-level
 * keys, which callers read through getDetailInfo. Keys guarded by has use get methods, so a
 * present key of the wrong type throws and skips every later assignment; keys read with opt
 * methods just fall back to defaults. release drops the json reference, so parseData must run
 * before release.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室红包（已到达）
 */
public class RedPacketArriveParser extends SocketBaseParser {
	private static final String TAG = "RedPacketArriveParser";

	private final String sendIdKey = "sendId";
	private final String countKey = "count";
	private final String userIdKey = "userId";
	private final String amountKey = "amount";
	private final String dtimeKey = "dtime";
	private final String nicknameKey = "nickname";
	private final String portraitPathKey = "portrait_path";
	private final String isRoomAdminKey = "isRoomAdmin";
	private final String bLevelKey = "bLevel";
	private final String levelKey = "level";
	private final String sendSpeakKey = "sendSpeak";
	private final String isDelayKey = "isDelay";
	private final String redEnveloperNameKey = "redEnveloperName";
	private final String redTypeKey = "redType";
	private final String intimacyLimitKey = "intimacyLimit";

	private RedPacketDetailInfo detailInfo;

	public RedPacketArriveParser(JSONObject json) {
		super(json);
	}

	private void parseDetail() {
		try {
			// Created before any key is read, so once parseData has run getDetailInfo returns a
			// non-null object even if parsing fails; before parseData it returns null.
			detailInfo = new RedPacketDetailInfo();
			// Each has check keeps a missing key from throwing; the field then keeps its default.
			// Key names do not match fields: count goes to amountType, userId to totalAmount,
			// nickname to title and amount to expireTime.
			if (json.has(sendIdKey))
				detailInfo.redId = json.getString(sendIdKey);
			if (json.has(countKey))
				detailInfo.amountType = json.getInt(countKey);
			if (json.has(userIdKey))
				detailInfo.totalAmount = json.getLong(userIdKey);
			if (json.has(nicknameKey))
				detailInfo.title = json.getString(nicknameKey);
			if (json.has(amountKey))
				detailInfo.expireTime = json.getLong(amountKey);

			detailInfo.senderPortrait = json.optString(redEnveloperNameKey);
			detailInfo.count = json.optInt(redTypeKey);
			detailInfo.sendType = json.optInt(intimacyLimitKey);

			if (json.has(dtimeKey))
				detailInfo.receiveTime = json.getLong(dtimeKey);
			// portrait_path is copied into both blessing and coverUrl.
			if (json.has(portraitPathKey)) {
				detailInfo.blessing = json.getString(portraitPathKey);

				detailInfo.coverUrl = json.getString(portraitPathKey);

			}
			if (json.has(isRoomAdminKey))
				detailInfo.state = json.getInt(isRoomAdminKey);

			detailInfo.remaining = json.optInt(sendSpeakKey);
			detailInfo.status = json.optInt(isDelayKey);

			// bLevel must be a nested object with an int level; otherwise the catch ends parsing,
			// but as the last step this loses only roomId.
			if (json.has(bLevelKey)) {
				JSONObject replyMsg = json.getJSONObject(bLevelKey);
				detailInfo.roomId = replyMsg.getInt(levelKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		// After this, parseData must not be called: its log line dereferences json outside any try
		// block.
		json = null;
	}

	public RedPacketDetailInfo getDetailInfo() {
		return detailInfo;
	}

	@Override
	public void parseData() {
		Log.logTaskMessage(TAG, "RedPacket Parser = " + json.toString());

		// parseDetail catches only JSONException; this outer catch also absorbs runtime errors it
		// lets through.
		try {
			parseDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
