/*
 * Parses a game configuration response: TagCode is read first, and only when it is zero does the
 * parser fill maxPropTimes, a GameMultiple list from multipleConf and a GameProp list from
 * gamePropConf. Results stay in private fields, and the parsed object stays in the inherited json
 * field.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.GameMultiple;
import com.galmeto.kkcommon.struct.GameProp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameConfigParser extends Parser {
	private List<GameMultiple> multiples; 
	private List<GameProp> props;  
	private int maxPropTimes;



	@Override
	public long parse(String jsonStr) {
		// Stays -1 when TagCode is absent or an exception is thrown, so a caller never sees 0
		// after a partial parse.
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if(json.has("TagCode")) {
    			String tagCodeStr = json.getString("TagCode");
    			// Long.parseLong throws NumberFormatException for a non-numeric code, and the
    			// catch below turns that into a -1 result.
    			long tagCode = (tagCodeStr!=null)?Long.parseLong(tagCodeStr):-1;
    			// A nonzero code is returned as is, and maxPropTimes, multiples and props keep
    			// whatever an earlier parse left.
    			if(tagCode != 0)
    				return tagCode;
    			maxPropTimes = json.optInt("maxPropTimes");
    			JSONArray multipleArray= json.optJSONArray("multipleConf");
    			// A missing array leaves the previous list, or null, in place; a present array
    			// replaces it with a fresh list.
    			if (multipleArray != null) {
    				multiples =  new ArrayList<GameMultiple>();
    				for(int i = 0; i < multipleArray.length(); i++){
    					GameMultiple times = new GameMultiple();
    					JSONObject infors = multipleArray.getJSONObject(i);
    					times.times = infors.optInt("times");
    					times.price = infors.optInt("amount");
    					times.type = infors.optInt("type");
    					times.score = infors.optInt("score");
    					multiples.add(times);
    				}
    			}
    			JSONArray propArray= json.optJSONArray("gamePropConf");
    			if (propArray != null) {
    				props = new ArrayList<GameProp>();
    				for(int i = 0; i < propArray.length(); i++){
    					GameProp prop = new GameProp();
    					JSONObject infors = propArray.getJSONObject(i);
    					prop.maxCount = infors.optInt("quantity");
    					prop.price = infors.optInt("amount");
    					prop.type = infors.optInt("type");
    					prop.richLive = infors.optInt("richLevel");
    					props.add(prop);
    				}
    			}
    			// the tag code is only reported once the whole response has been parsed
    			tag = tagCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return tag;
	}
}
