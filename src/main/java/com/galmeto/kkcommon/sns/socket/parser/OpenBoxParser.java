/*
 * Builds a Box from an open-box socket message. parseBox copies top-level values into a new Box
 * and hands the awardInfos array string to parseAwards, which turns each element into an
 * AwardInfo. getBox returns null until parseBox has run.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.Box;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: OpenBoxParser
 * @Description: 开宝箱Parser
 * 
 */
public class OpenBoxParser extends SocketBaseParser {
	public final String tag = OpenBoxParser.class.getSimpleName();
	private Box box;

	public OpenBoxParser(JSONObject json) {
		super(json);
	}

	public Box getBox() {
		return box;
	}

	public void parseBox() {
		Log.i(tag, "node jsonStr->" + json.toString());

		try {
			// Each call replaces box; an exception after this point leaves a Box whose later
			// setters were not reached.
			box = new Box();
			// 设置宝箱类型
			box.setBoxCount(json.optInt("boxType"));
			box.setBoxIcon(json.optString("boxName"));
			box.setBoxType(json.optInt("isHasAward"));
			box.setLastOpenTime(json.optLong("totalValue"));
			// 从JSON串中解析奖励信息，如果没有奖励信息则为空
			String awardInfosStr = json.optString("awardInfos");
			// optString gives an empty string for a missing key, so a missing or empty awardInfos
			// yields an empty award list rather than null.
			if (awardInfosStr == null || TextUtils.isEmpty(awardInfosStr)) {
				// 奖品信息为空置空
				box.setAwards(new ArrayList<AwardInfo>());
			} else {
				// 从JSON串中解析奖励信息
				List<AwardInfo> awards = parseAwards(awardInfosStr);
				// 设置奖励信息
				box.setAwards(awards);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从JSON串中解析奖励信息
	 */
	private List<AwardInfo> parseAwards(String jsonStr) {
		// A JSONException stops the loop and returns the awards parsed so far; a non-object
		// element throws ClassCastException instead, which passes up to the catch in parseBox.
		List<AwardInfo> items = new ArrayList<AwardInfo>();
		try {
			// 解析awardInfos数组
			JSONArray jsonArray = new JSONArray(jsonStr);

			JSONObject childJsonObject;
			AwardInfo info;
			for (int i = 0; i < jsonArray.length(); ++i) {
				childJsonObject = (JSONObject) jsonArray.get(i);
				info = new AwardInfo();
				info.setAwardId(childJsonObject.optInt("awardType"));
				info.setAwardDesc(childJsonObject.optString("name"));
				info.setAwardType(childJsonObject.optInt("awardId"));
				info.setAwardCount(childJsonObject.optInt("amount"));
				info.setAwardPrice(childJsonObject.optInt("value"));
				info.setAwardIcon(childJsonObject.optString("iconUrl"));
				info.setAwardName(childJsonObject.optString("unit"));
				items.add(info);
			}
		} catch (JSONException e) {
			// 解析异常跳出
			e.printStackTrace();
		}
		return items;
	}

}
