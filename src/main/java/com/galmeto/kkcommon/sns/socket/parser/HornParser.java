/*
 * Builds a Horn from a socket message by reading only the first element of its MsgList array; the
 * type value comes from the outer message, while sender, content and room data come from that
 * element.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.Horn;
import com.galmeto.kkcommon.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析小喇叭
 */
public class HornParser extends SocketBaseParser{
	
	private Horn hornInfo;
	
	public HornParser(JSONObject json) {
		super(json);
		hornInfo = new Horn();
	}
	
	public void parseHorn() {
		// Without MsgList, the Horn created in the constructor is left untouched; an empty list
		// sets hornInfo to null.
		if(!json.has("MsgList"))
			return;
		try {
			 // 只取第一条
			 JSONArray hornArray = json.getJSONArray("MsgList");
			 if(hornArray == null || hornArray.length() <= 0)
				 hornInfo = null;
			 else {
				 JSONObject hornJson = hornArray.getJSONObject(0);
				 hornInfo.hornId = json.optInt("type");
				 hornInfo.senderName = hornJson.optString("nickname");
				 // content, userId and roomId use throwing getters, so if one is missing, parsing
				 // ends with only the fields set before it.
				 hornInfo.content = hornJson.getString("content");
				 hornInfo.senderId = hornJson.getLong("userId");
				 hornInfo.roomId = hornJson.getLong("roomId");
				 hornInfo.type = hornJson.optInt("roomSource"); //sourceRoomType
				 hornInfo.count = hornJson.optInt("screenType");
				 // The avatar URL is the value of Global.getAresUrl() followed by the portrait
				 // path and !60; for example, the path /a/b.jpg ends up as /a/b.jpg!60 after that
				 // host value.
				 if(hornJson.has("portrait") && hornJson.getString("portrait") != null)
					 hornInfo.senderAvatar = Global.getAresUrl() + hornJson.getString("portrait") + "!60";
				 // 添加贵族标示
				 hornInfo.level = hornJson.optInt("richLevel"); // 贵族等级
				 if (hornJson.has("propList"))
				 {
					 // propList arrives as a JSON array string, and the result of
					 // Util.findSpecialCode on it is stored in sendTime.
					 String propListStr = hornJson.getString("propList");
					 if (!TextUtils.isEmpty(propListStr))
					 {
						 JSONArray jsonArray = new JSONArray(propListStr);
						 hornInfo.sendTime = Util.findSpecialCode(jsonArray);
					 }
				 }
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
