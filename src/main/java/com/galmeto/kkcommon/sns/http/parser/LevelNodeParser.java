/*
 * Builds a new LevelNode from eight integer fields of the response without checking TagCode, and
 * returns 0 once all of them are set. Any exception leaves levelNode null and returns -1, so
 * getLevelNode is non-null only after a successful parse.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkbasiclib.struct.LevelNode;

import org.json.JSONObject;

public class LevelNodeParser extends Parser{
    private final String levelKey = "level",//等级
   		    levelValueKey = "levelValue",
   		    minValueKey = "minValue",
	        maxValueKey = "maxValue",//最大积分
	        consumKey = "consum",
	        earnKey = "earn",
	        liveKey = "live",
	        watchKey = "watch";

    private LevelNode levelNode;

   public LevelNode getLevelNode(){
    	return levelNode;
    }

    @Override
    public long parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);

            // A fresh node per call means values from an earlier parse never mix into this one.
            levelNode = new LevelNode();

            levelNode.setLevel(getInt2(levelKey));

            levelNode.setLevelValue(getInt2(levelValueKey));

            levelNode.setMinValue(getInt2(minValueKey));

            levelNode.setMaxValue(getInt2(maxValueKey));

            levelNode.setConsum(getInt2(consumKey));

            levelNode.setEarn(getInt2(earnKey));

            levelNode.setBonus(getInt2(liveKey));

            levelNode.setCap(getInt2(watchKey));

            return 0;
        } catch (Exception e) {
            levelNode = null;
            e.printStackTrace();
        }
        return -1;
    }

}
