/*
 * Parses a category list reply into two lists that grow across calls: GameBean entries, and
 * PlayLiveBean entries with their room nodes. After TagCode is checked, with a nonzero value
 * returning at once, pathPrefix is read and then used both for poster paths and for HtmlParser
 * room lists. Each cataList entry yields a GameBean, kept only when its start time is positive,
 * and a PlayLiveBean, kept only when a roomList key exists. Any exception, even one after the tag
 * is read, makes parse return -1.
 */
package com.galmeto.meshow.http.parser;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.GameBean;
import com.galmeto.meshow.struct.OpenTimeInfo;
import com.galmeto.meshow.struct.PlayLiveBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPartListParser extends Parser {
	/**
	 * Used only as the log label at the start of parse, because the local long tag declared next
	 * shadows it for the rest of the method.
	 */
	private final String tag = "GetPartListParser";

	private final String cataListKey = "cataList";
	private final String roomListKey = "roomList";
	private final String pathPrefixKey = "pathPrefix";
	private final String cataIdKey = "cataId";
	private final String titleKey = "title";
	private final String subTitleKey = "subTitle";
	private final String titlePosterKey = "title_poster";
	private final String positionKey = "position";
	private final String gameIdKey = "gameId";
	private final String isTopKey = "isTop";
	private final String descKey = "desc";
	private final String startTimeKey = "startTime";
	private final String endTimeKey = "endTime";
	private final String openTimeKey = "openTime";

	/**
	 * Keeps the value from an earlier parse if a reply omits pathPrefix. If it was never set,
	 * string concatenation on the poster line inserts the text "null".
	 */
	protected String pathPrefix;

	/**
	 * Never cleared here, so repeated parse calls on one instance append to the same lists.
	 */
	private ArrayList<GameBean> gameBeans = new ArrayList<>();
	private ArrayList<PlayLiveBean> playLiveBeans = new ArrayList<>();

	@Override
	public long parse(String jsonStr) {
		
		Log.logTaskMessage(tag, "jsonStr->" + jsonStr);
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				if (tagStr != null) {
					tag = Long.parseLong(tagStr);
				}
				if (tag != 0){
					return tag;
				}

				if (json.has(pathPrefixKey)){
					pathPrefix = json.getString(pathPrefixKey);
				}

				if (json.has(cataListKey)){
					JSONArray cataList = json.getJSONArray(cataListKey);
					for (int i = 0; i < cataList.length(); i++){
						// A non-object element throws ClassCastException, which ends the loop and
						// makes parse return -1 while the beans already added remain.
						JSONObject gameJson = (JSONObject) cataList.get(i);
						GameBean bean = new GameBean();
						PlayLiveBean playLiveBean = new PlayLiveBean();
						ArrayList<RoomNode> roomNodes = new ArrayList<>();

						if (gameJson.has(cataIdKey)){
							bean.setStartTime(gameJson.getLong(cataIdKey));
							playLiveBean.setRoomId(gameJson.getLong(cataIdKey));
						}

						if (gameJson.has(titleKey)){
							bean.setTitle(gameJson.getString(titleKey));
							playLiveBean.setRoomTitle(gameJson.getString(titleKey));
						}

						if (gameJson.has(subTitleKey)){
							bean.setDescription(gameJson.getString(subTitleKey));
						}

						if (gameJson.has(titlePosterKey)){
							// Example: pathPrefix "/img/" with title_poster "a.png" gives
							// "/img/a.png".
							bean.setIcon(pathPrefix + gameJson.getString(titlePosterKey));
						}

						if (gameJson.has(positionKey)){
							bean.setLevel(gameJson.getInt(positionKey));
						}

						if (gameJson.has(gameIdKey)){
							bean.setPrice(gameJson.getLong(gameIdKey));
						}

						if (gameJson.has(isTopKey)){
							bean.setOpen(gameJson.getBoolean(isTopKey));
						}

						if (gameJson.has(descKey)){
							bean.setName(gameJson.getString(descKey));
						}

						if (gameJson.has(startTimeKey)){
							bean.setGameId(gameJson.getLong(startTimeKey));
						}

						if (gameJson.has(endTimeKey)){
							bean.setEndTime(gameJson.getLong(endTimeKey));
						}

						// openTime holds a JSON array as a string. Gson parses it, and each
						// element becomes an OpenTimeInfo appended to the bean's openTimes.
						if (gameJson.has(openTimeKey)){
							String openTimeJsonList = gameJson.getString(openTimeKey);
							JsonElement openTimeElement = JsonParser.parseString(openTimeJsonList);
							JsonArray openArray = openTimeElement.getAsJsonArray();
							for (JsonElement element : openArray){
								OpenTimeInfo openTimeInfo = GsonUtil.fromJsonElement(element,OpenTimeInfo.class);
								bean.getOpenTimes().add(openTimeInfo);
							}
						}

						if (gameJson.has(roomListKey)){
							String roomString = gameJson.getString(roomListKey);
							// An empty roomList string skips HtmlParser but still attaches the
							// empty list and keeps the PlayLiveBean.
							if (!TextUtils.isEmpty(roomString)){
								List<RoomNode> roomNodeList = HtmlParser.parseRoomNodeList(roomString,pathPrefix);
								roomNodes.addAll(roomNodeList);
							}

							playLiveBean.setRoomNodes(roomNodes);
							playLiveBeans.add(playLiveBean);
						}

						// Entries with no cataId, or with a cataId of 0 or below, stay out of
						// gameBeans, though their PlayLiveBean may already have been added.
						if (bean.getStartTime() > 0L){
							gameBeans.add(bean);
						}
					}
				}

				return tag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
