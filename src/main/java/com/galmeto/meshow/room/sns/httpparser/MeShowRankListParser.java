/*
 * Turns a rank-list JSON reply into a MeShowRankList holding the anchor, the current user's rank
 * and the ranked contributors, plus a RoomNode list built from the same contributors. parse reads
 * TagCode and fills data only when it is 0. The helpers share the inherited json field:
 * fillAnchorBean repoints it at each nested object so that getInt2, getLong2 and getString read
 * from there. That shared field fixes the order in which fields can be read.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.AnchorBean;
import com.galmeto.meshow.room.struct.MeShowRankList;
import com.galmeto.meshow.room.struct.UserRank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeShowRankListParser extends Parser {
	private MeShowRankList mMeShowRankData = new MeShowRankList();
	private ArrayList<RoomNode> mRoomList = new ArrayList<RoomNode>();

	public MeShowRankList getMeShowRankList() {
		return mMeShowRankData;
	}

	public ArrayList<RoomNode> getRoomList() {
		return mRoomList;
	}

	@Override
	public long parse(String jsonString) {
		// Stays -1 for empty input; once TagCode is read, a later JSONException returns that code
		// along with whatever was filled so far.
		long tag = -1;
		try {
			if (TextUtils.isEmpty(jsonString))
				return tag;
			json = new JSONObject(jsonString);
			tag = getLong2("TagCode");
			if (tag == 0) {
				int rankType = getInt2("rankTotal");
				mMeShowRankData.setRankType(rankType);
				String title = getString("imagePrefix");
				mMeShowRankData.setTitle(title);
				// All three nested strings are read here, before parseAnchor, because
				// fillAnchorBean repoints json at a nested object and later top-level reads would
				// no longer find these keys.
				String anchor = getString("anchor");
				String user = getString("user");
				String rankList = getString("rankList");
				parseAnchor(anchor);
				parseUser(user);
				parseRankList(rankList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return tag;
		}
		return tag;
	}

	// 解析主播信息
	private void parseAnchor(String anchor) throws JSONException {
		if (mMeShowRankData != null && !TextUtils.isEmpty(anchor)) {
			AnchorBean jsonAnchor = new AnchorBean();
			JSONObject jsonObject = new JSONObject(anchor);
			fillAnchorBean(jsonObject, jsonAnchor);
			mMeShowRankData.setAnchor(jsonAnchor);
		}
	}

	// 解析贡献者列表
	private void parseRankList(String rankList) throws JSONException {
		if (mMeShowRankData != null && !TextUtils.isEmpty(rankList)) {
			JSONArray jsonArray = new JSONArray(rankList);
			for (int i = 0; i < jsonArray.length(); i++) {
				UserRank userNode = new UserRank();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				fillUserRank(jsonObject, userNode);
				mMeShowRankData.addUserRank(userNode);
				
				// Each rank entry also yields one RoomNode, appended in array order; both its
				// userId and roomId take the entry's user id, and contribution takes the score set
				// from contribute.
				RoomNode roomNode = new RoomNode();
				roomNode.userId = userNode.getUserId();
				roomNode.roomId = userNode.getUserId();
				roomNode.roomName = userNode.getNickName();
				roomNode.avatar = userNode.getDisplayName();
				roomNode.contribution = userNode.getScore();
				mRoomList.add(roomNode);
			}
		}
	}

	// 填充UserRank信息
	private void fillUserRank(JSONObject json, UserRank userNode)
			throws JSONException {
		if (mMeShowRankData != null && userNode != null && json != null) {
			// Must run first: it points json at this entry, so the ranking and contribute reads
			// below come from the same object.
			fillAnchorBean(json, userNode);
			int rank = getInt2("ranking");
			userNode.setRank(rank);
			int contribute = getInt2("contribute");
			// Overwrites the score fillAnchorBean set from bcoin, so a UserRank's score is its
			// contribute value.
			userNode.setScore(contribute);
		}
	}

	// 填充AnchorBean信息
	private void fillAnchorBean(JSONObject json, AnchorBean anchorNode) {
		if (json != null && anchorNode != null) {
			// Shared parser state: after this, getInt2, getString and getLong2 in every method
			// read this object until it is repointed.
			this.json = json;
			int bCoin = getInt2("bcoin");
			anchorNode.setScore(bCoin);
			// The int is narrowed to short before it is stored.
			short gender = (short) getInt2("gender");
			anchorNode.setMedalId(gender);
			String nickName = getString("nickname");
			anchorNode.setNickName(nickName);
			String suffix = getString("portrait");
			anchorNode.setSuffix(suffix);
			long userId = getLong2("userId");
			anchorNode.setUserId(userId);
			// Each bean keeps a reference to the one MeShowRankList this parser fills.
			anchorNode.setRankList(mMeShowRankData);
			String levelStr = getString("bLevel");
			// Level data is parsed by a separate LevelNodeParser, and only when bLevel is present
			// and non-empty; otherwise the level is left unset.
			if (!TextUtils.isEmpty(levelStr)) {
				LevelNodeParser levelParser = new LevelNodeParser();
				levelParser.parse(levelStr);
				anchorNode.setLevel(levelParser.getLevelNode());
			}
		}
	}

	// 解析当前用户信息
	private void parseUser(String user) throws JSONException {
		if (mMeShowRankData != null && !TextUtils.isEmpty(user)) {
			UserRank userRank = new UserRank();
			JSONObject jsonObject = new JSONObject(user);
			fillUserRank(jsonObject, userRank);
			mMeShowRankData.setUserRank(userRank);
		}
	}
}
