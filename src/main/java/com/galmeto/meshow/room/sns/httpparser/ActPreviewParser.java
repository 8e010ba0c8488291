/*
 * Turns a JSON response into ActPreview entries that are appended to the public previews list.
 * parse reads TagCode first and returns any non-zero code at once without adding anything. On code
 * zero it reads an optional pathPrefix, then walks each entry of actList and copies its fields
 * into a new ActPreview. If an entry has actRoom, one room id is picked at random from that comma
 * list. The result is the tag, or -1 when the body lacks TagCode or the outer parse throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.ActPreview;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动预告列表解析
 */

public class ActPreviewParser extends Parser {
	private final String logTag = ActPreviewParser.class.getSimpleName();
	/**
	 * parse never clears this list, so calling parse again on the same parser adds the new items
	 * after the earlier ones.
	 */
	public ArrayList<ActPreview> previews = new ArrayList<ActPreview>();

	@Override
	public long parse(String json) {
		// The tag stays -1 when the body has no TagCode, and in that case previews is left
		// untouched.
		long tag = -1;
		try {
			// The root field is set as well as body because getString("actList") below reads from
			// that field, not from body.
			JSONObject body = this.json = new JSONObject(json);

			// first, get tag
			if (body.has("TagCode")) {
				String sTag = body.getString("TagCode");
				// A TagCode that is not a number makes parseLong throw, and the outer catch then
				// returns -1.
				tag = sTag != null ? Long.parseLong(sTag) : -1;
				if (tag != 0)
					return tag;

				// With the empty default, banner paths are used as given when the body carries no
				// prefix.
				String pathPrefix = "";
				if (body.has("pathPrefix")) {
					pathPrefix = body.getString("pathPrefix");
				}

				String numStr = getString("actList");
				if (!TextUtils.isEmpty(numStr)) {
					try {
						// Any failure inside the array, such as an item that is not an object, is
						// caught by the inner catch. Items added before that item stay in
						// previews, and parse still returns 0.
						JSONArray actList = new JSONArray(numStr);
						int num = actList.length();
						for (int i = 0; i < num; i++) {
							JSONObject jActPreview = (JSONObject) actList
									.get(i);
							if (jActPreview != null) {
								ActPreview actPreview = new ActPreview();
								actPreview.setActId(getLongFrom(jActPreview,
										"actId"));

								String actTitle = getStringFrom(jActPreview,
										"actTitle");
								actPreview.setTitle(actTitle);

								String img = getStringFrom(jActPreview, "actBanner");
								if (!TextUtils.isEmpty(img)) {
									// The prefix is joined by plain concatenation, so prefix "p/"
									// and banner "a.jpg" give "p/a.jpg". An empty banner leaves
									// the image url unset.
									actPreview.setImageUrl(pathPrefix + img);
								}
								actPreview.setLinkUrl(getStringFrom(
										jActPreview, "actUrl"));
								actPreview.setEndTime(getLongFrom(jActPreview,
										"startTime"));
								actPreview.setStartTime(getLongFrom(
										jActPreview, "endTime"));
								actPreview.setType(getIntFrom(jActPreview,
										"actStatus"));
								actPreview.setEnabled(getBooleanFrom(
										jActPreview, "isSub"));
								actPreview.setStatus(getIntFrom(jActPreview,
										"roomMode"));
								actPreview.setSortOrder(getIntFrom(jActPreview,
										"roomSource"));
								String actroomnum = getStringFrom(jActPreview, "actRoom");
								if (!TextUtils.isEmpty(actroomnum)) {
									// The pattern also strips spaces around each comma, so "12, 0
									// ,x" splits into "12", "0" and "x".
									String[] roomId = actroomnum.split("\\s*,\\s*");
									long randomRoomId = 0;
									int length = roomId.length;
									// pick random entries, dropping each one tried, until one parses to a non-zero room id
									while (randomRoomId == 0 && length > 0) {
										int index = new Random().nextInt(length);
										try {
											randomRoomId = Long.parseLong(roomId[index].trim());
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Worked case for ["0","7"] with length 2: picking index 0
										// parses 0, "7" moves into slot 0 and length becomes 1;
										// the next pick must be index 0, which gives 7 and ends
										// the loop. If no entry parses to non-zero, popularity is
										// set to 0.
										roomId[index] = roomId[--length];
									}
									actPreview.setPopularity(randomRoomId);
								}
								previews.add(actPreview);
							}
						}
					} catch (Exception e) {
						Log.logWarning(logTag, "get ActPreviewList failed");
						e.printStackTrace();
					}
				} else {
					// This branch runs when actList is missing or empty; the tag stays 0 and no
					// previews are added.
					Log.logWarning(logTag, "ActPreviewList null");
				}
			}
		} catch (Exception e) {
			tag = -1;
			e.printStackTrace();
		}
		return tag;
	}

}
