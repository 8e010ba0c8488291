/*
 * Returns the reply's TagCode. On success, it records the followed id in CommonSetting and raises
 * the stored follow count by one, unless the id is already followed.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.CommonSetting;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowParser extends Parser {

	public long getFollowId() {
		return followId;
	}

	private long followId;
	
	private int followFansCount;
	
	public FollowParser(){
		
	}
	
	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			JSONObject jobj = new JSONObject(jsonStr);
			if (jobj.has("TagCode")) {
				String temp = jobj.getString("TagCode");
				if (null != temp)
					tag = Long.parseLong(temp);
			}			
			// followId and followFansCount are taken only when followFansList has exactly one
			// entry. Otherwise followId keeps its previous value, which is 0 for a new parser.
			if(jobj.has("followFansList")){
				JSONArray data = jobj.getJSONArray("followFansList");
				if(data.length() == 1){
					followId = data.getJSONObject(0).getLong("followId");
					followFansCount = data.getJSONObject(0).getInt("followFansCount");
				}
			}
			//关注成功后，添加关注
			if (tag == 0 && !CommonSetting.getInstance().hasInFollows(followId)) {
				// Runs only when the code is 0 and hasInFollows reports the id as new, so a
				// repeated success for the same id does not raise the count twice; for example, 10
				// becomes 11 once.
				CommonSetting.getInstance().add2FollowIds(followId);//加入新的关注
				//关注列表+1
				int count = CommonSetting.getInstance().getFollowsCount();
				CommonSetting.getInstance().setFollowsCount(count+1);
			}
			
		} catch (Exception e) {
			// A failure after TagCode was read still returns that code but skips the CommonSetting
			// update. A non-numeric code returns -1.
			e.printStackTrace();
		}
		return tag;
	}

 
}
