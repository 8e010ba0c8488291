/*
 * Turns JSON text returned by HTTP requests into app model objects: room lists, anchor rank
 * entries, photos, medals and room members. Each list parser builds a new ArrayList, walks a
 * JSONArray and copies known keys into fresh objects, treating absent keys as "leave the default".
 * Relative image paths are joined to the caller's url prefix through resolveUrl. Room and rank
 * nodes are then passed through the ParserFilterFactory filter, and room nodes and members through
 * RoomNodeBinder. parseFromStream reads a whole InputStream into a string and hands it to a
 * Parser, returning that parser's numeric result.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.filter.ParserFilterFactory;
import com.galmeto.kkcommon.sns.socket.parser.RoomNodeBinder;
import com.galmeto.kkcommon.struct.AnchorRankInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parsing helpers; every method builds its own objects, so calls share
 * no state.
 */
public final class HtmlParser {

	/**
	 * Lines are joined with no separator because readLine strips line terminators, so the JSON
	 * arrives as one line. The reader decodes with the platform default charset.
	 */
	private static String readStreamToString(InputStream stream) throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuffer buffer = new StringBuffer();
		String line;
		while ((line = reader.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();

	}

	/**
	 * Parses a JSON array of room objects through parseRoomNode. Any exception stops the loop, and
	 * the rooms parsed before it are still returned. A null or empty jsonStr gives an empty list.
	 */
	public static ArrayList<RoomNode> parseRoomNodeList(String jsonStr, String url) {

		ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
		int i, len;
		try {
			// A null prefix becomes "" so every resolveUrl call below receives a non-null prefix.
			if (url == null)
				url = "";
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (i = 0, len = jsonArray.length(); i < len; i++) {
					// Skips Java nulls and JSONObject.NULL entries, whose toString is "null". Any
					// other non-object entry fails the cast and ends parsing.
					if (jsonArray.get(i) != null && !jsonArray.get(i).toString().equals("null"))
						roomList.add(parseRoomNode((JSONObject) jsonArray.get(i), url));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomList;
	}

	/**
	 * Builds AnchorRankInfo entries from a JSON array. The key handling matches parseRoomNode,
	 * with smaller thumbnail fallback chains and the extra fansCount and giftCount keys. Unlike
	 * parseRoomNodeList there is no empty check, so a null or malformed jsonStr falls into the
	 * catch and yields an empty list.
	 */
	public static ArrayList<AnchorRankInfo> parseAnchorRankList(String jsonStr, String url) {

		ArrayList<AnchorRankInfo> roomList = new ArrayList<AnchorRankInfo>();
		int i = 0, len;
		try {
			if (url == null)
				url = "";
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (i = 0, len = jsonArray.length(); i < len; i++) {
				if (jsonArray.get(i) != null && !jsonArray.get(i).toString().equals("null")) {
					JSONObject roomAct = (JSONObject) jsonArray.get(i);
					AnchorRankInfo roomNode = new AnchorRankInfo();
					if (roomAct.has("userId"))
						roomNode.userId = roomAct.getLong("userId");
					// userId is read first so it can serve as the default: {"userId":42} with no
					// roomId gives roomId 42.
					roomNode.roomId = roomAct.optLong("roomId", roomNode.userId);
					if (roomAct.has("validId")) {
						// validId holds a JSON object encoded as a string, so it is parsed a
						// second time. If that text is malformed, the exception ends the whole
						// list.
						String idstr = roomAct.getString("validId");
						if (!TextUtils.isEmpty(idstr)) {
							JSONObject idjo = new JSONObject(idstr);
							if (idjo.has("id")) {
								roomNode.luckId = idjo.getInt("id");
							}

							if (idjo.has("idType")) {
								roomNode.luckIdType = idjo.getInt("idType");
							}

							if (idjo.has("newIdType")) {
								roomNode.luckNewIdType = idjo.getInt("newIdType");
							}

							if (idjo.has("isLight")) {
								roomNode.luckIdIsLight = idjo.getInt("isLight");
							}

							if (idjo.has("backIcon")) {
								roomNode.backIcon = idjo.getString("backIcon");
							}
							if (idjo.has("iconType")) {
								roomNode.iconType = idjo.optInt("iconType", 0);
							}
						}
					}
					if (roomAct.has("actorLevel")) {
						roomNode.actorLevel = roomAct.getInt("actorLevel");
					}
					// The 128-pixel portrait is preferred for the avatar, and the 256 one is used
					// only when the 128 key is absent.
					if (roomAct.has("portrait_path_128")) {
						roomNode.avatar = resolveUrl(url, roomAct.getString("portrait_path_128"));
					} else if (roomAct.has("portrait_path_256")) {
						roomNode.avatar = resolveUrl(url, roomAct.getString("portrait_path_256"));
					}
					if (roomAct.has("roomSource")) {
						roomNode.roomSource = KKType.RoomSourceType.normalizeSourceType(roomAct.getInt("roomSource"));
					}
					if (roomAct.has("onlineCount")) {
						roomNode.curMembers = roomAct.getInt("onlineCount");
					}
					if (roomAct.has("fansCount")) {
						roomNode.fansMembers = roomAct.getInt("fansCount");
					}
					// The large thumbnail prefers the poster over the portrait, and the small one
					// below follows the same order.
					if (roomAct.has("poster_path_1280")) {
						roomNode.roomThumb_big = resolveUrl(url, roomAct.getString("poster_path_1280"));
					} else if (roomAct.has("portrait_path_1280")) {
						roomNode.roomThumb_big = resolveUrl(url, roomAct.getString("portrait_path_1280"));
					}
					if (roomAct.has("poster_path_256")) {
						roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("poster_path_256"));
					} else if (roomAct.has("portrait_path_256")) {
						roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("portrait_path_256"));
					}

					if (roomAct.has("max"))
						roomNode.maxMembers = roomAct.getInt("max");
					if (roomAct.has("playtime"))
						roomNode.playTime = roomAct.getLong("playtime");
					if (roomAct.has("richLevel"))
						roomNode.richLevel = roomAct.getInt("richLevel");
					if (roomAct.has("nickname"))
						roomNode.roomName = roomAct.getString("nickname").trim();
					if (roomAct.has("city"))
						roomNode.cityName = roomAct.getString("city").trim();
					// roomGender wins over gender. With neither key present, sex is -1.
					if (roomAct.has("roomGender"))
						roomNode.sex = roomAct.getInt("roomGender");
					else
						roomNode.sex = roomAct.optInt("gender", -1);
					if (roomAct.has("contribution"))
						roomNode.contribution = roomAct.getLong("contribution");
					if (roomAct.has("livestarttime"))
						roomNode.livestarttime = roomAct.getLong("livestarttime");
					if (roomAct.has("liveendtime"))
						roomNode.liveendtime = roomAct.getLong("liveendtime");
					if (roomAct.has("signature"))
						roomNode.signature = roomAct.getString("signature");
					// actorTag is first derived from whether liveType is present (1 or 0). An
					// explicit actorTag key further down overwrites this, so the two steps must
					// stay in this order.
					if (roomAct.has("liveType")) {
						roomNode.playState = roomAct.getInt("liveType");
						roomNode.actorTag = 1;
					} else
						roomNode.actorTag = 0;
					if (roomAct.has("isRookie"))
						roomNode.isNewBeauty = roomAct.getInt("isRookie");
					if (roomAct.has("isWeekly"))
						roomNode.isWeekStar = roomAct.getInt("isWeekly");
					if (roomAct.has("sideLabelContent"))
						roomNode.sideLabelContent = roomAct.getString("sideLabelContent");
					if (roomAct.has("roomMode")) {
						roomNode.roomMode = roomAct.getInt("roomMode");
					}
					if (roomAct.has("icon")) {
						roomNode.roomIcon = roomAct.getInt("icon");
					}
					if (roomAct.has("amount")) {
						roomNode.amount = roomAct.getLong("amount");
					}

					if (roomAct.has("portrait_path_48")) {
						roomNode.avator48 = resolveUrl(url, roomAct.getString("portrait_path_48"));
					}
					if (roomAct.has("roomTheme"))
						roomNode.roomTheme = roomAct.getString("roomTheme");

					// A missing screenType is normalized as 1.
					roomNode.streamType = KKType.StreamType.normalizeStreamType(roomAct.optInt("screenType", 1));

					if (roomAct.has("bLevel")) {
						String l = roomAct.getString("bLevel");
						if (!TextUtils.isEmpty(l)) {
							// bLevel is a nested string handed to LevelNodeParser. Its result is
							// stored only when the string is non-empty.
							LevelNodeParser levelParser = new LevelNodeParser();
							levelParser.parse(l);
							roomNode.levelNode = levelParser.getLevelNode();
						}
					}

					if (roomAct.has("isOpenGuardCar"))
						roomNode.isOpenGuardCar = roomAct.getBoolean("isOpenGuardCar");

					if (roomAct.has("actorTag")) {
						roomNode.actorTag = roomAct.getInt("actorTag");
					}
					if (roomAct.has("giftCount")) {
						roomNode.rankValue = roomAct.getLong("giftCount");
					}

					// The cast requires the filter to return an AnchorRankInfo. Any other type
					// throws a ClassCastException, which ends the loop through the catch.
					roomNode = (AnchorRankInfo) ParserFilterFactory.create().normalize(roomNode);

					roomList.add(roomNode);

					// Set after normalize and after the add. The list holds the same reference, so
					// the stored entry still gets LiveStream, but the filter never sees it.
					roomNode.LiveStream = roomAct.optString("liveStream");

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return roomList;
	}

	/**
	 * Maps photoId and the 1280 and 128 photo paths. The paths are stored raw, not joined to a
	 * prefix. Entries are cast without a null check, so a JSONObject.NULL element ends parsing,
	 * keeping the photos parsed before it.
	 */
	public static ArrayList<PhotoNode> parsePhotoList(String jsonStr) {

		ArrayList<PhotoNode> photoList = new ArrayList<PhotoNode>();
		int i, len;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (i = 0, len = jsonArray.length(); i < len; i++) {

				JSONObject photo = (JSONObject) jsonArray.get(i);
				PhotoNode roomNode = new PhotoNode();
				if (photo.has("photoId"))
					roomNode.photoId = photo.getInt("photoId");
				if (photo.has("photo_path_1280"))
					roomNode.photoUrl = photo.getString("photo_path_1280");
				if (photo.has("photo_path_128"))
					roomNode.thumbUrl = photo.getString("photo_path_128");

				photoList.add(roomNode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return photoList;
	}

	/**
	 * 大厅家族徽章列表解析
	 */
	public static ArrayList<UserMedal> parseMedalList(String jsonStr) {
		// A null or empty string returns at once, before any JSON parsing.
		ArrayList<UserMedal> medalList = new ArrayList<UserMedal>();
		if (TextUtils.isEmpty(jsonStr)) {
			return medalList;
		}
		int i = 0, len;
		try {

			JSONArray jsonArray = new JSONArray(jsonStr);
			for (i = 0, len = jsonArray.length(); i < len; i++) {

				JSONObject medalObj = (JSONObject) jsonArray.get(i);
				UserMedal medal = new UserMedal();
				// Keys go to setters with different names, for example medalId to setExpireTime
				// and familyId to setLevel. Code that reads these UserMedal fields must follow
				// this mapping, not the JSON names.
				if (medalObj.has("medalId"))
					medal.setExpireTime(medalObj.getLong("medalId"));
				if (medalObj.has("medalTitle"))
					medal.setTitle(medalObj.getString("medalTitle"));
				if (medalObj.has("medalType"))
					medal.setMedalId(medalObj.getInt("medalType"));
				if (medalObj.has("familyId"))
					medal.setLevel(medalObj.getInt("familyId"));
				if (medalObj.has("leftTime"))
					medal.setStartTime(medalObj.getLong("leftTime"));
				// When both are present, medalExpireTime is applied after leftTime and wins. It is
				// stored as the time left: for example, 1,000,000 minus a current time of 400,000
				// stores 600,000 ms.
				if (medalObj.has("medalExpireTime"))
					medal.setStartTime(medalObj.getLong("medalExpireTime") - System.currentTimeMillis());
				if (medalObj.has("medalLevel"))
					medal.setSortOrder(medalObj.getInt("medalLevel"));
				if (medalObj.has("medalDesc"))
					medal.setLargeIconUrl(medalObj.getString("medalDesc"));
				if (medalObj.has("isTop"))
					medal.setTier(medalObj.getInt("isTop"));
				if (medalObj.has("bright")) {
					// The same bright value is written to both status and quantity.
					medal.setStatus(medalObj.getInt("bright"));
					medal.setQuantity(medalObj.getInt("bright"));
				}
				if (medalObj.has("medalMedalUrl")) {
					// medalMedalUrl is another JSON-encoded string. If it fails to parse, the
					// outer catch ends the list, keeping only the medals before this one.
					JSONObject medalMedalUrl = new JSONObject(medalObj.getString("medalMedalUrl"));
					if (medalMedalUrl.has("phone_small"))
						medal.setDescription(medalMedalUrl.getString("phone_small"));
					if (medalMedalUrl.has("phone_large"))
						medal.setIconUrl(medalMedalUrl.getString("phone_large"));
				}

				medalList.add(medal);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return medalList;
	}

	/**
	 * Fills a RoomNode from one JSON object. A null object gives an empty default node. On
	 * success, the node is returned after the filter's normalize. If any step throws, the partly
	 * filled node is returned without normalize.
	 */
	public static RoomNode parseRoomNode(JSONObject roomAct, String url) {

		RoomNode roomNode = new RoomNode();

		if (roomAct == null)
			return roomNode;

		try {
			// optLong yields 0 when roomId is absent. userId then fills roomId only if it is still
			// 0, so an explicit non-zero roomId is kept.
			roomNode.roomId = roomAct.optLong("roomId");
			if (roomAct.has("userId")) {
				roomNode.userId = roomAct.getLong("userId");
				if (roomNode.roomId == 0)
					roomNode.roomId = roomNode.userId;
			}
			if (roomAct.has("validId")) {
				String idstr = roomAct.getString("validId");
				if (!TextUtils.isEmpty(idstr)) {
					JSONObject idjo = new JSONObject(idstr);
					if (idjo.has("id")) {
						roomNode.luckId = idjo.getInt("id");
					}

					if (idjo.has("idType")) {
						roomNode.luckIdType = idjo.getInt("idType");
					}

					if (idjo.has("newIdType")) {
						roomNode.luckNewIdType = idjo.getInt("newIdType");
					}

					if (idjo.has("isLight")) {
						roomNode.luckIdIsLight = idjo.getInt("isLight");
					}

					if (idjo.has("backIcon")) {
						roomNode.backIcon = idjo.getString("backIcon");
					}
					if (idjo.has("iconType")) {
						roomNode.iconType = idjo.optInt("iconType", 0);
					}
				}
			}
			if (roomAct.has("actorLevel")) {
				roomNode.actorLevel = roomAct.getInt("actorLevel");
			}

			if (roomAct.has("portrait_path_128")) {
				roomNode.avatar = resolveUrl(url, roomAct.getString("portrait_path_128"));
			} else if (roomAct.has("portrait_path_256")) {
				roomNode.avatar = resolveUrl(url, roomAct.getString("portrait_path_256"));
			}
			if (roomAct.has("roomSource")) {
				roomNode.roomSource = KKType.RoomSourceType.normalizeSourceType(roomAct.getInt("roomSource"));
			}
			if (roomAct.has("onlineCount")) {
				roomNode.curMembers = roomAct.getInt("onlineCount");
			}
			// Large thumbnail priority: live poster, then poster, then the 1280 portrait, then the
			// 756 portrait. When none of these keys exist, roomThumb_big keeps its default.
			if (roomAct.has("live_poster_1280")) {
				roomNode.roomThumb_big = resolveUrl(url, roomAct.getString("live_poster_1280"));
			} else if (roomAct.has("poster_path_1280")) {
				roomNode.roomThumb_big = resolveUrl(url, roomAct.getString("poster_path_1280"));
			} else if (roomAct.has("portrait_path_1280")) {
				roomNode.roomThumb_big = resolveUrl(url, roomAct.getString("portrait_path_1280"));
			} else if (roomAct.has("portrait_path_756")) {
				roomNode.roomThumb_big = resolveUrl(url, roomAct.getString("portrait_path_756"));
			}

			if (roomAct.has("isPlayback")) {
				// The JSON boolean is stored as an int flag, 1 or 0.
				roomNode.isPlaybackActor = roomAct.getBoolean("isPlayback") ? 1 : 0;
			}
			roomNode.isAutoPlay = roomAct.optBoolean("isAutoplay");

			// Small thumbnail priority runs from the live and stored 480 posters down to the 400
			// and 272 posters, then the 256 and 272 portraits. The first key present wins.
			if (roomAct.has("live_poster_480")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("live_poster_480"));
			} else if (roomAct.has("poster_path_480")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("poster_path_480"));
			} else if (roomAct.has("live_poster_400")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("live_poster_400"));
			} else if (roomAct.has("poster_path_400")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("poster_path_400"));
			} else if (roomAct.has("poster_path_272")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("poster_path_272"));
			} else if (roomAct.has("portrait_path_256")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("portrait_path_256"));
			} else if (roomAct.has("portrait_path_272")) {
				roomNode.roomThumb_small = resolveUrl(url, roomAct.getString("portrait_path_272"));
			}

			if (roomAct.has("gif")) {
				roomNode.room_gif = resolveUrl(url, roomAct.getString("gif"));
			}

			if (roomAct.has("gifFrame")) {
				roomNode.room_gif_static = resolveUrl(url, roomAct.getString("gifFrame"));
			}

			if (roomAct.has("max"))
				roomNode.maxMembers = roomAct.getInt("max");
			if (roomAct.has("playtime"))
				roomNode.playTime = roomAct.getLong("playtime");
			if (roomAct.has("richLevel"))
				roomNode.richLevel = roomAct.getInt("richLevel");
			if (roomAct.has("nickname"))
				roomNode.roomName = roomAct.getString("nickname").trim();
			if (roomAct.has("city"))
				roomNode.cityName = roomAct.getString("city").trim();
			// optInt makes missing recommendType and recommendAttribute read as 0 rather than
			// leaving earlier values.
			roomNode.recommendType = roomAct.optInt("recommendType");
			roomNode.recommendAttribute = roomAct.optInt("recommendAttribute");
			if (roomAct.has("roomGender"))
				roomNode.sex = roomAct.getInt("roomGender");
			else
				roomNode.sex = roomAct.optInt("gender", -1);
			if (roomAct.has("contribution"))
				roomNode.contribution = roomAct.getLong("contribution");
			if (roomAct.has("livestarttime"))
				roomNode.livestarttime = roomAct.getLong("livestarttime");
			if (roomAct.has("liveendtime"))
				roomNode.liveendtime = roomAct.getLong("liveendtime");
			if (roomAct.has("signature"))
				roomNode.signature = roomAct.getString("signature");
			// As in the rank parser, liveType presence sets a provisional actorTag that the
			// explicit actorTag key below overrides.
			if (roomAct.has("liveType")) {
				roomNode.playState = roomAct.getInt("liveType");
				roomNode.actorTag = 1;
			} else
				roomNode.actorTag = 0;
			if (roomAct.has("isRookie"))
				roomNode.isNewBeauty = roomAct.getInt("isRookie");
			if (roomAct.has("isWeekly"))
				roomNode.isWeekStar = roomAct.getInt("isWeekly");
			if (roomAct.has("sideLabelContent"))
				roomNode.sideLabelContent = roomAct.getString("sideLabelContent");
			if (roomAct.has("sideLabelColor"))
				roomNode.sideLabelColor = roomAct.optInt("sideLabelColor", 1);
			if (roomAct.has("hvScore")) {
				roomNode.hvScore = roomAct.getLong("hvScore");
			}

			// These three use optString, so absent keys become empty strings. Only sideLabelIcon
			// is then joined to the prefix, and only when it is non-empty. The other two paths,
			// and modeLabelPath, stay as given.
			roomNode.privilegeLabelPath = roomAct.optString("privilegeLabelPath");
			roomNode.sideLabelIcon = roomAct.optString("sideLabelIcon");
			roomNode.broadcastModelPath = roomAct.optString("broadcastModelPath");
			if (!TextUtils.isEmpty(roomNode.sideLabelIcon)) {
				roomNode.sideLabelIcon = resolveUrl(url, roomNode.sideLabelIcon);
			}
			if (roomAct.has("modeLabelPath")) {
				roomNode.modeLabelPath = roomAct.getString("modeLabelPath");
			}

			if (roomAct.has("roomMode")) {
				roomNode.roomMode = roomAct.getInt("roomMode");
			}
			if (roomAct.has("icon")) {
				roomNode.roomIcon = roomAct.getInt("icon");
			}
			if (roomAct.has("amount")) {
				roomNode.amount = roomAct.getLong("amount");
			}
			if (roomAct.has("portrait_path_48")) {
				roomNode.avator48 = resolveUrl(url, roomAct.getString("portrait_path_48"));
			}
			if (roomAct.has("roomTheme"))
				roomNode.roomTheme = roomAct.getString("roomTheme");

			// screenType defaults to 1 before normalization. isCarousel defaults to false.
			roomNode.streamType = KKType.StreamType.normalizeStreamType(roomAct.optInt("screenType", 1));
			roomNode.isCarousel = roomAct.optBoolean("isCarousel", false);

			if (roomAct.has("bLevel")) {
				String l = roomAct.getString("bLevel");
				if (!TextUtils.isEmpty(l)) {
					LevelNodeParser levelParser = new LevelNodeParser();
					levelParser.parse(l);
					roomNode.levelNode = levelParser.getLevelNode();
				}
			}

			if (roomAct.has("isOpenGuardCar"))
				roomNode.isOpenGuardCar = roomAct.getBoolean("isOpenGuardCar");

			if (roomAct.has("actorTag")) {
				roomNode.actorTag = roomAct.getInt("actorTag");
			}

			if (roomAct.has("isOnMicrophone")) {
				roomNode.isOnMicrophone = roomAct.getInt("isOnMicrophone");
			}

			if (roomAct.has("isManage")) {
				roomNode.isManage = roomAct.getInt("isManage");
			}

			if (roomAct.has("guardRemainDays")) {
				roomNode.guardRemainDays = roomAct.getInt("guardRemainDays");
			}

			if (roomAct.has("microphoneRoomId")) {
				roomNode.microphoneRoomId = roomAct.getLong("microphoneRoomId");
			}

			if (roomAct.has("microphoneRoomSource")) {
				roomNode.microphoneRoomSource = roomAct.getInt("microphoneRoomSource");

			}

			if (roomAct.has("specialRecommendTop")) {
				// Gated by has() but read with optBoolean, so a non-boolean value reads as false
				// instead of throwing.
				roomNode.specialRecommendTop = roomAct.optBoolean("specialRecommendTop");
			}

			// The binder runs after every field above is set and before liveStream and the guest
			// list are applied.
			RoomNodeBinder.bindRoomNode(roomNode, roomAct);

			roomNode.LiveStream = roomAct.optString("liveStream");

			if (roomAct.has("guestInfoList")) {
				// optJSONArray returns null when guestInfoList is not an array, and that null goes
				// to the binder as is.
				RoomNodeBinder.bindGuestList(roomNode, roomAct.optJSONArray("guestInfoList"));
			}

			return ParserFilterFactory.create().normalize(roomNode);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return roomNode;
	}

	/**
	 * 解析房间成员
	 */
	public static ArrayList<RoomMember> parseRoomMemberList(String jsonStr) {

		// Parses room members, skipping entries that are not JSON objects. Only JSONException is
		// caught: it discards the members parsed so far and returns null instead of a list. Other
		// runtime exceptions propagate to the caller.
		ArrayList<RoomMember> roomList;
		try {
			roomList = new ArrayList<RoomMember>();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				RoomMember roomNode = new RoomMember();
				JSONObject roomMember = jsonArray.optJSONObject(i);
				if (roomMember == null)
					continue;
				if (roomMember.has("userId"))
					roomNode.setUserId(roomMember.getLong("userId"));
				if (roomMember.has("nickname"))
					roomNode.setNickName((roomMember.getString("nickname")));
				// The camelCase portraitPath128 key is preferred over portrait_path_128.
				if (roomMember.has("portraitPath128"))
					roomNode.setPortraitUrl(roomMember.getString("portraitPath128"));
				else if (roomMember.has("portrait_path_128")) {
					roomNode.setPortraitUrl(roomMember.getString("portrait_path_128"));
				}
				// The member's contribution value is stored in extraId, defaulting to 0.
				roomNode.extraId = roomMember.optLong("contribution");
				// A missing gender sets sex to 1.
				if (roomMember.has("gender"))
					roomNode.setSex((roomMember.getInt("gender")));
				else
					roomNode.setSex(1);

				if (roomMember.has("actorLevel"))
					roomNode.actorLevel = roomMember.getInt("actorLevel");

				roomNode.setActorTag(roomMember.optInt("actorTag"));
				roomNode.setStarLevel(roomMember.optInt("starLevel"));
				roomNode.setSuperMysType(roomMember.optInt("xmanType", 0));

				// Only the value 1 marks the member as mys. Other values, or an absent key, leave
				// the default.
				if (roomMember.has("isMys"))
					roomNode.setMys(roomMember.getInt("isMys") == 1);

				if (roomMember.has("platform")) {
					roomNode.micIndex = roomMember.getInt("platform");
				}

				roomNode.mysId = roomMember.optLong("originalId");

				ArrayList<UserMedal> tempMedalList = null;

				// propList is a JSON array encoded as a string. It is parsed and scanned by
				// Util.findSpecialCode to set the VIP value.
				if (roomMember.has("propList")) {
					String props = roomMember.getString("propList");
					if (!TextUtils.isEmpty(props)) {
						JSONArray propJsonArray = new JSONArray(props);
						roomNode.setVip(Util.findSpecialCode(propJsonArray));
					}
				}

				// Medals from userMedal and userMedalList are merged: the second list is appended
				// after the first. setMedalList is called only when at least one key was present.
				// parseMedalList never throws, so a bad medal string yields no medals rather than
				// failing the member.
				if (roomMember.has("userMedal")) {
					String s = roomMember.getString("userMedal");
					if (s != null) {
						tempMedalList = parseMedalList(s);
					}
				}
				if (roomMember.has("userMedalList")) {
					String s = roomMember.getString("userMedalList");
					if (tempMedalList == null) {
						tempMedalList = parseMedalList(s);
					} else
						tempMedalList.addAll(parseMedalList(s));
				}
				if (tempMedalList != null)
					roomNode.setMedalList(tempMedalList);

				if (roomMember.has("identity"))
					roomNode.identity = (roomMember.getInt("identity"));
				if (roomMember.has("validId")) {
					String idstr = roomMember.getString("validId");
					if (!TextUtils.isEmpty(idstr)) {
						// A malformed validId string throws JSONException, which ends the whole
						// member list with a null result.
						JSONObject idjo = new JSONObject(idstr);
						if (idjo.has("id")) {
							roomNode.luckId = idjo.getInt("id");
						}

						if (idjo.has("idType")) {
							roomNode.luckidType = idjo.getInt("idType");
						}

						if (idjo.has("newIdType")) {
							roomNode.luckNewIdType = idjo.getInt("newIdType");
						}

						if (idjo.has("isLight")) {
							roomNode.luckidIslight = idjo.getInt("isLight");
						}

						if (idjo.has("backIcon")) {
							roomNode.backIcon = idjo.getString("backIcon");
						}
						if (idjo.has("iconType")) {
							roomNode.iconType = idjo.getInt("iconType");
						}
					}
				}

				// Only the presence of onLive matters: present gives state 2, absent gives -1. Its
				// value is never read.
				if (roomMember.has("onLive")) {
					roomNode.state = 2;
				} else
					roomNode.state = -1;

				roomNode.pathPrefix = roomMember.optString("pathPrefix");
				roomNode.fanClubName = roomMember.optString("fanClubName");
				roomNode.nameplateAppURL = roomMember.optString("nameplateAppURL");
				RoomNodeBinder.bindUserProfile(roomNode, roomMember);
				// Logs every parsed member through its toString.
				Log.logTaskMessage("HtmlParser", "get mem->" + roomNode.toString());
				roomList.add(roomNode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return roomList;
	}

	/**
	 * Joins a prefix and a possibly relative path through Util.joinUrl. The parsers pass their url
	 * argument as the prefix.
	 */
	public static String resolveUrl(String prefix, String url) {
		return Util.joinUrl(prefix, url);
	}

	/**
	 * 读取输入流内容并交给 parser 解析
	 */
	public static long parseFromStream(InputStream is, Parser parser) {
		// A missing stream or parser returns -1 without reading.
		if (is == null || parser == null) {
			return -1;
		}

		String content = null;
		try {
			content = readStreamToString(is);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// A read failure leaves content null, and that case returns -91, as does a stream with no
		// text. Any other result comes from the parser itself.
		if (content == null || "".equals(content)) {
			return -91;
		}

		return parser.parse(content);
	}

	// 解析
	public static ArrayList<UserMedal> parseMedalListDefault(String jsonStr) {
		return parseMedalListWithOption(jsonStr, false);
	}

	/**
	 * Unlike parseMedalList, each element has its own try, so a bad medal is skipped and later
	 * ones are still parsed. A null or malformed jsonStr gives an empty list.
	 */
	public static ArrayList<UserMedal> parseMedalListWithOption(String jsonStr, boolean isSetVesyTime) {
		ArrayList<UserMedal> medalList = new ArrayList<UserMedal>();
		int i = 0, len;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (i = 0, len = jsonArray.length(); i < len; i++) {
				try {
					JSONObject medalObj = (JSONObject) jsonArray.get(i);
					UserMedal medal = new UserMedal();
					if (medalObj.has("medalId"))
						medal.setExpireTime(medalObj.getLong("medalId"));
					if (medalObj.has("medalTitle"))
						medal.setTitle(medalObj.getString("medalTitle"));

					if (medalObj.has("medalType"))
						medal.setMedalId(medalObj.getInt("medalType"));

					// endTime is turned into time left, endTime minus the current millis. Without
					// endTime, the start time is forced to -1 only when isSetVesyTime is true;
					// otherwise the UserMedal default stays.
					if (medalObj.has("endTime")) {
						medal.setStartTime(medalObj.getLong("endTime") - System.currentTimeMillis());
					} else if (isSetVesyTime) {
						medal.setStartTime(-1L);
					}

					if (medalObj.has("medalDesc"))
						medal.setLargeIconUrl(medalObj.getString("medalDesc"));

					// Status is always set to 1 here, whatever the JSON holds.
					medal.setStatus(1);
					// The raw medalIcon string is first stored as both description and icon URL.
					// The block below then tries to read it as a JSON object, and if it is one,
					// the phone_small and phone_large entries replace those values.
					if (medalObj.has("medalIcon")) {
						medal.setDescription(medalObj.getString("medalIcon"));
						medal.setIconUrl(medalObj.getString("medalIcon"));
					}
					if (medalObj.has("medalIcon")) {
						try {
							JSONObject medalIconObj = new JSONObject(medalObj.getString("medalIcon"));
							if (medalIconObj.has("phone_small"))
								medal.setDescription(medalIconObj.getString("phone_small"));
							if (medalIconObj.has("phone_large"))
								medal.setIconUrl(medalIconObj.getString("phone_large"));
						} catch (Exception e) {
							// When medalIcon is not JSON, it is treated as a plain URL and both
							// fields fall back to the raw string.
							medal.setDescription(medalObj.optString("medalIcon"));
							medal.setIconUrl(medalObj.optString("medalIcon"));
						}

					}

					// medalRefId becomes the rank, 0 when absent. lightState is copied to quantity
					// only when present.
					medal.setRank(medalObj.optInt("medalRefId"));
					if (medalObj.has("lightState")) {
						medal.setQuantity(medalObj.getInt("lightState"));
					}

					medalList.add(medal);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return medalList;
	}
}
