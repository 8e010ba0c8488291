/*
 * Turns one dynamic-post JSON response into a UserDynamic, with its media URLs and a list of
 * NewsReward entries, and returns a status code. parse reads TagCode first. A nonzero code is
 * returned at once and leaves userDynamic untouched. Code 0 builds a fresh UserDynamic from the
 * top-level fields, the mediaSource object, the portrait paths and newsRewardList. pathPrefix is
 * read once and prepended to each relative image path, so it has to be fetched before the media
 * and reward steps.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.NewsReward;
import com.galmeto.meshow.struct.UserDynamic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecifyDynamicParser extends Parser {
	/**
	 * Set by a successful parse and replaced by a new object on each one; it keeps its old value
	 * when TagCode is nonzero.
	 */
	public UserDynamic userDynamic;

	/**
	 * portrait48Key and portrait48AltKey hold the same string, so both names address the same
	 * response field.
	 */
	private final String userIdKey = "userId",
			nicknameKey = "nickname",
			genderKey = "gender",
			actorLevelKey = "actorLevel",
			richLevelKey = "richLevel",
			newsIdKey = "newsId",
			contentKey = "content",
			publishedTimeKey = "publishedTime",
			newsTypeKey = "newsType",
			commentCountKey = "commentCount",
			rewardCountKey = "rewardCount",
			totalRewardersKey = "totalRewarders",
			portrait48Key = "portrait_path_48",
			portrait128Key = "portrait_path_128",
			newsRewardListKey = "newsRewardList",
			portrait48AltKey = "portrait_path_48",
			pathPrefixKey = "pathPrefix",
			mediaPathPrefixKey = "mediaPathPrefix",
			mediaSourceKey = "mediaSource",
			mediaTypeKey = "mediaType",
			imageUrl128Key = "imageUrl_128",
			imageUrl272Key = "imageUrl_272",
			imageUrl400Key = "imageUrl_400",
			imageUrl720Key = "imageUrl_720",
			imageUrl1280Key = "imageUrl_1280",
			mediaUrlKey = "mediaUrl",
			mediaDurKey = "mediaDur";
	@Override
	public long parse(String jsonString) {
		// Stays -1 when the text is not JSON or TagCode is not a number. If an exception comes
		// after TagCode parsed as 0, the method returns 0 with userDynamic only partly filled.
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				tag = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (tag != 0) {
					return tag;
				}
				userDynamic = new UserDynamic();
				// Each key is stored through a setter whose name differs from the key: userId goes
				// to setCreateTime, publishedTime to setUserId, commentCount to setGender. Readers
				// of UserDynamic must follow this mapping.
				userDynamic.setCreateTime(getLong2(userIdKey));
				userDynamic.setTitle(getString(nicknameKey));
				userDynamic.setLevel(getInt2(genderKey));
				userDynamic.dynamicType = getInt2(actorLevelKey);
				userDynamic.setDuration(getInt2(richLevelKey));
				userDynamic.setRank(getInt2(newsIdKey));
				userDynamic.setAvatarUrl(getString(contentKey));
				userDynamic.setUserId(getLong2(publishedTimeKey));
				userDynamic.setState(getInt2(newsTypeKey));
				userDynamic.setGender(getInt2(commentCountKey));
				userDynamic.setCount(getInt2(rewardCountKey));
				userDynamic.setScore(getInt2(totalRewardersKey));
				String pathPrefix = getString(pathPrefixKey);
				String mediaPathPrefix = getString(mediaPathPrefixKey);
				if (json.has(mediaSourceKey)) {
					// The mediaSource value is taken as a string and parsed again as a separate
					// object before its keys are read.
					JSONObject mediaSourceJson = new JSONObject(json.getString(mediaSourceKey));
                    if (mediaSourceJson.has(mediaTypeKey)) {
                        userDynamic.setSequence(mediaSourceJson.getInt(mediaTypeKey));
                    }
					if (mediaSourceJson.has(imageUrl128Key)) {
						userDynamic.setCoverUrl(pathPrefix + mediaSourceJson.getString(imageUrl128Key));
					}
					if (mediaSourceJson.has(imageUrl272Key)) {
						userDynamic.setSummary(pathPrefix + mediaSourceJson.getString(imageUrl272Key));
					}
					if (mediaSourceJson.has(imageUrl400Key)) {
						userDynamic.setDesc(pathPrefix + mediaSourceJson.getString(imageUrl400Key));
					}
					if (mediaSourceJson.has(imageUrl720Key)) {
						userDynamic.setName(pathPrefix + mediaSourceJson.getString(imageUrl720Key));
					}
					if (mediaSourceJson.has(imageUrl1280Key)) {
						userDynamic.setLocation(pathPrefix + mediaSourceJson.getString(imageUrl1280Key));
					}
					if (mediaSourceJson.has(mediaUrlKey)) {
						// The media URL prefers mediaPathPrefix and falls back to pathPrefix when
						// it is empty. For example, mediaPathPrefix "" and mediaUrl "a.mp4" give
						// pathPrefix + "a.mp4".
						if (TextUtils.isEmpty(mediaPathPrefix)) {
							userDynamic.setImageUrl(pathPrefix + mediaSourceJson.getString(mediaUrlKey));
						}else {
							userDynamic.setImageUrl(mediaPathPrefix + mediaSourceJson.getString(mediaUrlKey));
						}
					}
					if (mediaSourceJson.has(mediaDurKey)) {
						userDynamic.setUpdateTime(mediaSourceJson.getLong(mediaDurKey));
					}
				}
				if (json.has(portrait48Key)) {
					userDynamic.setDescription(pathPrefix+getString(portrait48Key));
				}
				// Both portraits write the description, so when both keys are present the 128
				// path, written second, is the one kept.
				if (json.has(portrait128Key)) {
					userDynamic.setDescription(pathPrefix+getString(portrait128Key));
				}
				if (json.has(newsRewardListKey)) {
					ArrayList<NewsReward> rewards = new ArrayList<NewsReward>();
					// Reward entries reuse the top-level key names. An empty array still yields an
					// empty list on userDynamic.
					JSONArray userArray = new JSONArray(json.getString(newsRewardListKey));
					int length = userArray.length();

					for (int i = 0; i < length; i++) {
						JSONObject value = (JSONObject) userArray.get(i);
						NewsReward newsReward = new NewsReward();

						if (value.has(userIdKey)) {
							newsReward.setRewardId(value.getLong(userIdKey));
						}
						if (value.has(genderKey)) {
							newsReward.setRewardStatus(value.getInt(genderKey));
						}
						if (value.has(portrait48AltKey)) {
							newsReward.setRewardName((pathPrefix + value.getString(portrait48Key)));
						}

						if (value.has(rewardCountKey)) {
							newsReward.setRewardLevel(value.getInt(rewardCountKey));
						}
						rewards.add(newsReward);
					}
					userDynamic.setRewards(rewards);
				}
			}
			// a response without TagCode counts as success
			tag = 0;

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return tag;
	}
}
