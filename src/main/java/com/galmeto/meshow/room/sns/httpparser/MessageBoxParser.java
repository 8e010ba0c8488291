/*
 * Parses a message-box JSON reply into public fields: header values (total, pathPrefix,
 * lastReadTime, startTime) and one list of messages whose kind is chosen by the box type passed to
 * the constructor. Types 9 and 3 fill dynamicList, 4 fills systemList and 6 fills newsList; any
 * other type reads only the header. Header keys are read before the message loop because portrait
 * paths are built by prefixing pathPrefix. parse returns the TagCode when present, and -1 when it
 * is missing or anything throws, even after some fields were already set.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.MessageDynamic;
import com.galmeto.meshow.room.struct.MessageNews;
import com.galmeto.meshow.room.struct.MessageSystem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBoxParser extends Parser {

	/**
	 * JSON key names shared by the header and by every message type below.
	 */
	private final String logTag = "MessageBoxParser";
	private final String keyTotal = "total";
	private final String keyPathPrefix = "pathPrefix";
	private final String keyMessageList = "messageList";

	private final String keyId = "id";
	private final String keyMsgTime = "msgtime";
	private final String keyIsNew = "isnew";
	private final String keyNickname = "nickname";
	private final String keyGender = "gender";
	private final String keyPortraitPath = "portrait_path";
	private final String keyPortraitPath128 = "portrait_path_128";
	private final String keyUserId = "userId";
	private final String keyTarget = "target";
	private final String keyMessage = "message";
	private final String keyCommentContent = "commentContent";
	private final String keyNewsId = "newsId";
	private final String keyTitle = "title";
	private final String keyDescribe = "describe";
	private final String keyImg = "img";
	private final String keyActivityUrl = "activityURL";
	private final String keyTopMobileUrl = "topMobileURL";
	private final String keyEt = "et";
	private final String keyCommentId = "commentId";
	private final String keyLastReadTime = "lastReadTime";
	private final String keyType = "type";
	private final String keyUrl = "url";
	private final String keyStartTime = "startTime";

	/**
	 * Result fields are written only when their key is present, so absent keys leave them at their
	 * previous values, 0 or null for a fresh parser.
	 */
	public long lastReadTime;
	public long startTime;

	public int total;
	public String pathPrefix;

	/**
	 * At most one list is created per parse, chosen by boxType, and the others are not touched;
	 * the chosen one is not created either when messageList is absent or empty.
	 */
	public ArrayList<MessageNews> newsList;
	public ArrayList<MessageDynamic> dynamicList;
	public ArrayList<MessageSystem> systemList;

	/**
	 * Selects the message mapping in parse; the -1 default is always overwritten by the only
	 * constructor.
	 */
	private int boxType = -1;

	public MessageBoxParser(int type) {
		boxType = type;
	}

	@Override
	public long parse(String jsonStr) {
		// Logs the whole raw response before parsing.
		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String TagCode = json.getString("TagCode");
				// A non-numeric TagCode makes Long.parseLong throw, which the catch below turns
				// into a -1 result.
				long lTagCode = TagCode != null ? Long.parseLong(TagCode) : -1;
				if (lTagCode == 0) {
					// Header values are only read for a zero TagCode; any other code skips
					// straight to the return with all fields untouched.
					if (json.has(keyTotal)) {
						total = json.optInt(keyTotal);
					}
					if (json.has(keyPathPrefix)) {
						pathPrefix = json.optString(keyPathPrefix);
					}
					if (json.has(keyLastReadTime)) {
						lastReadTime = json.optLong(keyLastReadTime);
					}
					if (json.has(keyStartTime)) {
						startTime = json.optLong(keyStartTime);
					}

					if (json.has(keyMessageList)) {
						JSONArray jsonMsgs = json.optJSONArray(keyMessageList);
						// An empty array creates no list, so callers see null rather than an empty
						// list on a fresh parser.
						if (jsonMsgs != null && jsonMsgs.length() > 0) {
							switch (boxType) {
							// Each key is copied only when present, into the MessageDynamic field
							// named on its line, so missing keys keep that field's default.
							case 9:
								dynamicList = new ArrayList<MessageDynamic>();
								for (int i = 0; i < jsonMsgs.length(); i++) {
									JSONObject jsonObject = jsonMsgs.getJSONObject(i);
									if (jsonObject != null) {
										MessageDynamic message = new MessageDynamic();
										if (jsonObject.has(keyId)) {
											message.sendTime = jsonObject.optLong(keyId);
										}
										if (jsonObject.has(keyMsgTime)) {
											message.likeCount = jsonObject.optLong(keyMsgTime);
										}
										if (jsonObject.has(keyIsNew)) {
											message.status = jsonObject.optInt(keyIsNew);
										}
										if (jsonObject.has(keyNickname)) {
											message.url = jsonObject.optString(keyNickname);
										}
										if (jsonObject.has(keyGender)) {
											message.type = jsonObject.optInt(keyGender);
										}
										if (jsonObject.has(keyPortraitPath)) {
											// pathPrefix is prepended as is; for example prefix
											// "img/" and path "a.jpg" give "img/a.jpg", and if no
											// pathPrefix was sent the joined text begins with
											// "null".
											message.title = pathPrefix + jsonObject.optString(keyPortraitPath);
										}
										if (jsonObject.has(keyPortraitPath128)) {
											message.content = pathPrefix
													+ jsonObject.optString(keyPortraitPath128);
										}
										if (jsonObject.has(keyUserId)) {
											message.updateTime = jsonObject.optLong(keyUserId);
										}
										if (jsonObject.has(keyTarget)) {
											message.dynamicId = jsonObject.optLong(keyTarget);
										}
										if (jsonObject.has(keyMessage)) {
											message.nickName = jsonObject.optString(keyMessage);
										}
										if (jsonObject.has(keyCommentId)) {
											message.replyCount = jsonObject.optLong(keyCommentId);
										}
										if (jsonObject.has(keyCommentContent)) {
											message.imageUrl = jsonObject.optString(keyCommentContent);
										}
										if (jsonObject.has(keyNewsId)) {
											message.userId = jsonObject.optLong(keyNewsId);
										}
										dynamicList.add(message);
									}
								}
								break;

							// System messages use their own mapping of keys onto MessageSystem
							// fields, with no path prefixing.
							case 4:
								systemList = new ArrayList<MessageSystem>();
								for (int i = 0; i < jsonMsgs.length(); i++) {
									JSONObject jsonObject = jsonMsgs.getJSONObject(i);
									if (jsonObject != null) {
										MessageSystem message = new MessageSystem();
										if (jsonObject.has(keyId)) {
											message.sendTime = jsonObject.optLong(keyId);
										}
										if (jsonObject.has(keyMsgTime)) {
											message.messageId = jsonObject.optLong(keyMsgTime);
										}
										if (jsonObject.has(keyIsNew)) {
											message.type = jsonObject.optInt(keyIsNew);
										}
										if (jsonObject.has(keyTitle)) {
											message.author = jsonObject.optString(keyTitle);
										}
										if (jsonObject.has(keyDescribe)) {
											message.url = jsonObject.optString(keyDescribe);
										}
										if (jsonObject.has(keyNickname)) {
											message.title = jsonObject.optString(keyNickname);
										}
										if (jsonObject.has(keyImg)) {
											message.imageUrl = jsonObject.optString(keyImg);
										}
										if (jsonObject.has(keyType)) {
											message.level = jsonObject.optInt(keyType);
										}

										// Unlike the other keys, url is read without a has()
										// check, so optString's default is stored when it is
										// absent.
										message.message = jsonObject.optString(keyUrl);

										systemList.add(message);
									}
								}
								break;
							// News messages map keys onto MessageNews fields; no path prefixing is
							// applied.
							case 6:
								newsList = new ArrayList<MessageNews>();
								for (int i = 0; i < jsonMsgs.length(); i++) {
									JSONObject jsonObject = jsonMsgs.getJSONObject(i);
									if (jsonObject != null) {
										MessageNews message = new MessageNews();
										if (jsonObject.has(keyId)) {
											message.sendTime = jsonObject.optLong(keyId);
										}
										if (jsonObject.has(keyMsgTime)) {
											message.readCount = jsonObject.optLong(keyMsgTime);
										}
										if (jsonObject.has(keyIsNew)) {
											message.type = jsonObject.optInt(keyIsNew);
										}
										if (jsonObject.has(keyTitle)) {
											message.author = jsonObject.optString(keyTitle);
										}
										if (jsonObject.has(keyMessage)) {
											message.url = jsonObject.optString(keyMessage);
										}
										if (jsonObject.has(keyActivityUrl)) {
											message.title = jsonObject.optString(keyActivityUrl);
										}
										if (jsonObject.has(keyTopMobileUrl)) {
											message.content = jsonObject.optString(keyTopMobileUrl);
										}
										if (jsonObject.has(keyImg)) {
											message.imageUrl = jsonObject.optString(keyImg);
										}
										if (jsonObject.has(keyEt)) {
											message.newsId = jsonObject.optLong(keyEt);
										}
										newsList.add(message);
									}
								}
								break;
							// Same mapping as type 9 except that commentId is not read, so
							// replyCount keeps its default, and newsId is copied before
							// commentContent.
							case 3:
								dynamicList = new ArrayList<MessageDynamic>();
								for (int i = 0; i < jsonMsgs.length(); i++) {
									JSONObject jsonObject = jsonMsgs.getJSONObject(i);
									if (jsonObject != null) {
										MessageDynamic message = new MessageDynamic();
										if (jsonObject.has(keyId)) {
											message.sendTime = jsonObject.optLong(keyId);
										}
										if (jsonObject.has(keyMsgTime)) {
											message.likeCount = jsonObject.optLong(keyMsgTime);
										}
										if (jsonObject.has(keyIsNew)) {
											message.status = jsonObject.optInt(keyIsNew);
										}
										if (jsonObject.has(keyNickname)) {
											message.url = jsonObject.optString(keyNickname);
										}
										if (jsonObject.has(keyGender)) {
											message.type = jsonObject.optInt(keyGender);
										}
										if (jsonObject.has(keyPortraitPath)) {
											message.title = pathPrefix + jsonObject.optString(keyPortraitPath);
										}
										if (jsonObject.has(keyPortraitPath128)) {
											message.content = pathPrefix + jsonObject.optString(keyPortraitPath128);
										}
										if (jsonObject.has(keyUserId)) {
											message.updateTime = jsonObject.optLong(keyUserId);
										}
										if (jsonObject.has(keyTarget)) {
											message.dynamicId = jsonObject.optLong(keyTarget);
										}
										if (jsonObject.has(keyMessage)) {
											message.nickName = jsonObject.optString(keyMessage);
										}
										if (jsonObject.has(keyNewsId)) {
											message.userId = jsonObject.optLong(keyNewsId);
										}

										if (jsonObject.has(keyCommentContent)) {
											message.imageUrl = jsonObject.optString(keyCommentContent);
										}
										dynamicList.add(message);
									}
								}
								break;
							default:
								break;
							}

						}
					}
				}
				// Any present TagCode is returned, zero or not, once the branch above has run.
				return lTagCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when TagCode is missing or an exception was thrown, such as malformed JSON or an
		// array element that is not an object.
		return -1;
	}
}
