/*
 * Turns each cataList entry of a reply into a PlayLiveBean that carries cataId as its room id, the
 * title, and room nodes built by HtmlParser, then adds it to a list that grows across calls. A
 * nonzero TagCode returns at once, and any exception returns -1 even after the tag was read.
 */
package com.galmeto.meshow.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.PlayLiveBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *获取直播房间列表数据处理类
 */
public class GetPlayRoomParser extends Parser {
	/**
	 * Log label written at the start of parse, where the local long tag then shadows it.
	 */
	private final String tag = "GetPartListParser";

	private final String cataListKey = "cataList";
	private final String roomListKey = "roomList";
	private final String pathPrefixKey = "pathPrefix";
	private final String cataIdKey = "cataId";
	private final String titleKey = "title";


	/**
	 * Keeps the value from an earlier call when a reply lacks pathPrefix, and is passed to
	 * HtmlParser with each room list.
	 */
	protected String pathPrefix;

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
						JSONObject gameJson = (JSONObject) cataList.get(i);
						PlayLiveBean playLiveBean = new PlayLiveBean();
						ArrayList<RoomNode> roomNodes = new ArrayList<>();

						if (gameJson.has(cataIdKey)){
							playLiveBean.setRoomId(gameJson.getLong(cataIdKey));
						}

						if (gameJson.has(titleKey)){
							playLiveBean.setRoomTitle(gameJson.getString(titleKey));
						}

						// Entries without a roomList key are dropped entirely. An empty roomList
						// string still adds a bean with an empty node list.
						if (gameJson.has(roomListKey)){
							String roomString = gameJson.getString(roomListKey);
							if (!TextUtils.isEmpty(roomString)){
								List<RoomNode> roomNodeList = HtmlParser.parseRoomNodeList(roomString,pathPrefix);
								roomNodes.addAll(roomNodeList);
							}

							playLiveBean.setRoomNodes(roomNodes);
							playLiveBeans.add(playLiveBean);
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
