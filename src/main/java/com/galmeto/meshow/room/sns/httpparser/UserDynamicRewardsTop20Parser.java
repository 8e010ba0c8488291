/*
 * Parses a reward-ranking response into NewsReward objects in rewards, one per topUserList entry,
 * and sets rewardTotal to the list size. After a zero TagCode it reads pathPrefix. For each entry
 * it builds a portrait URL only when both the portrait key and a non-empty prefix exist. A
 * non-zero TagCode is returned unchanged, a missing one gives -1, and any exception gives -103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.NewsReward;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDynamicRewardsTop20Parser extends Parser {

    private final String topUserListKey = "topUserList";
    private final String userIdKey = "userId";
    private final String nicknameKey = "nickname";
    private final String rewardCountKey = "rewardCount";
    private final String portrait48Key = "portrait_path_48";
    private final String pathPrefixKey = "pathPrefix";
    private final String genderKey = "gender";
    private final String actorLevelKey = "actorLevel";
    private final String richLevelKey = "richLevel";

    /**
     * Appended to without clearing, so on a reused instance rewardTotal also counts earlier calls'
     * entries.
     */
    public ArrayList<NewsReward> rewards = new ArrayList<NewsReward>();

    public int  pageNumber = 0;
    public int rewardTotal = 0;
    private String pathPrefix;

    @Override
    public long parse(String response) {
        long tagCode = -1;
        try {
            json = new JSONObject(response);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null)
                    tagCode = Long.parseLong(tagCodeString);
                if (tagCode != 0)
                    return tagCode;
                // Read once per response and shared by every entry.
                pathPrefix = getString(pathPrefixKey);
                if (json.has(topUserListKey)) {
                    JSONArray instructService = json
                            .getJSONArray(topUserListKey);
                    for (int i = 0; i < instructService.length(); i++) {
                        NewsReward group = new NewsReward();
                        JSONObject info = instructService.getJSONObject(i);
                        // TextUtils.isEmpty is true for null or "", so in either case rewardName
                        // stays unset.
                        if (info.has(portrait48Key) && !TextUtils.isEmpty(pathPrefix)) {
                            group.setRewardName(pathPrefix
                                    + info.getString(portrait48Key));
                        }
                        // Six keys are required: rewardCount to rewardLevel, nickname to
                        // rewardDesc, userId to rewardId, actorLevel to the rewardCount field,
                        // richLevel to rewardType, and gender to rewardStatus. A missing one
                        // throws and parse returns -103.
                        group.setRewardLevel(info.getInt(rewardCountKey));
                        group.setRewardDesc(info.getString(nicknameKey));
                        group.setRewardId(info.getLong(userIdKey));
                        group.rewardCount = info.getInt(actorLevelKey);
						group.setRewardType(info.getInt(richLevelKey));
                        group.setRewardStatus(info.getInt(genderKey));

                        rewards.add(group);
                    }
                    // Only set when topUserList exists; otherwise rewardTotal keeps its previous
                    // value, 0 on a new instance.
                    rewardTotal = rewards.size();
                }
            }
        } catch (Exception e) {
            // Entries added before the exception remain in rewards, but rewardTotal is not updated
            // for them.
            e.printStackTrace();
            return -103L;
        }
        return tagCode;
    }
}
