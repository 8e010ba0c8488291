/*
 * Parses a game list response into RoomActionGameInfo entries appended to games, putting game and
 * help data into that struct's generic action fields. Entries are read only when TagCode is zero.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomActionGameInfo;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListParser extends Parser{
	public List <RoomActionGameInfo> games = new ArrayList<RoomActionGameInfo>();
	
	@Override
	public long parse(String jsonStr) {
		
		long result = -1;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("TagCode")) {
    			String tagCodeStr = jsonObject.getString("TagCode");
    			result = (tagCodeStr!=null)?Long.parseLong(tagCodeStr):-1;
			}
			if (result != 0) {
				return result;
			}
			// getJSONArray throws when games is missing; the catch then returns the result of 0
			// with nothing added.
			JSONArray menusArray = jsonObject.getJSONArray("games");
			if (menusArray != null && menusArray.length() > 0) {
				for (int i = 0; i < menusArray.length();i++) {
					JSONObject menu = menusArray.getJSONObject(i);
					RoomActionGameInfo actionInfo = new RoomActionGameInfo();
					actionInfo.actionId = menu.optLong("gameId");    //游戏id
					actionInfo.actionTitle = menu.optString("gameName");  //游戏名称
					actionInfo.actionUrl = menu.optString("gameIcon");    //游戏icon
					actionInfo.actionDesc = menu.optString("gameUrl");    //gameUrl
					actionInfo.actionType = menu.optInt("type");
					
					actionInfo.actionName = menu.optString("helpIcon");  //游戏帮助icon
					actionInfo.actionIcon = menu.optString("helpUrl");  //游戏帮助Url
					actionInfo.actionImage = menu.optString("helpTitle");  //游戏帮助title
					// Every entry gets the same value, 495/750 of Global.windowWidth passed to
					// Util.pxToDp. The multiplication runs first so integer division keeps
					// precision: a width of 1080 gives 534600/750 = 712.
					actionInfo.actionState = Util.pxToDp(Global.windowWidth*495/750);
					games.add(actionInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	 

}
