/*
 * Parses a channel-plate JSON reply into ChannelInfo objects held in channelList. After a zero
 * TagCode it records pathPrefix, reparses the plateList value as a JSON array, and copies each
 * present field of each plate object into a new ChannelInfo. The icon gets pathPrefix in front of
 * it, and the result field goes with the same prefix to HtmlParser.parseRoomNodeList to build the
 * room list. A nonzero code returns at once, while any exception yields -2 instead of the code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.ChannelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelParser extends Parser {

	private final String logTag = "ChannelParser";

	private final String plateListKey = "plateList";
	private final String positionKey = "position";
	private final String typeKey = "type";
	private final String titleKey = "title";
	private final String cdnStateKey = "cdnState";
	private final String iconKey = "icon";
	private final String roomTotalKey = "roomTotal";
	private final String liveTotalKey = "liveTotal";
	private final String idKey = "id";
	private final String resultKey = "result";
	private final String pathPrefixKey = "pathPrefix";
	/**
	 * Defaults to empty, so a reply without pathPrefix leaves icon and room paths as they are and
	 * never prefixed with "null".
	 */
	public String pathPrefix = "";

	public ArrayList<ChannelInfo> channelList;

	public ChannelParser()
	{
		// Created once per parser, so repeated parse calls append to the same list.
		channelList = new ArrayList<ChannelInfo>();
	}
	@Override
	public long parse(String jsonStr) {
		Log.logTaskMessage(logTag,"jsonStr->" + jsonStr);
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				if(ret != 0){
					return ret;
				}else {
					if (json.has(pathPrefixKey)) {
						pathPrefix = json.getString(pathPrefixKey);
					}
					
					// The plate list is fetched as text and reparsed with JSONArray; text that is
					// not an array throws and takes the -2 path.
					String channelListStr = getString(plateListKey);
					if (channelListStr != null) {
						JSONArray channelArray = new JSONArray(channelListStr);
						if (channelArray.length() > 0) {
							for (int i = 0; i < channelArray.length(); i++) {
								JSONObject channelObj = channelArray.getJSONObject(i);
								if (channelObj != null) {
									ChannelInfo channelInfo = new ChannelInfo();
									// Every key is optional, and an absent key leaves that
									// ChannelInfo property at its default.
									if (channelObj.has(positionKey)) {
										channelInfo.setStatus(channelObj.getInt(positionKey));
									}
									if (channelObj.has(typeKey)) {
										channelInfo.setChannelType(channelObj.getInt(typeKey));
									}
									if (channelObj.has(titleKey)) {
										channelInfo.setChannelName(channelObj.getString(titleKey));
									}
									if (channelObj.has(cdnStateKey)) {
										channelInfo.setChannelId(channelObj.getInt(cdnStateKey));
									}
									if (channelObj.has(iconKey)) {
										channelInfo.setCoverUrl(pathPrefix + channelObj.getString(iconKey));
									}
									if (channelObj.has(roomTotalKey)) {
										channelInfo.setOnlineCount(channelObj.getInt(roomTotalKey));
									}
									if (channelObj.has(liveTotalKey)) {
										channelInfo.setSortOrder(channelObj.getInt(liveTotalKey));
									}
									if (channelObj.has(idKey)) {
										channelInfo.setCapacity(channelObj.getInt(idKey));
									}
									if (channelObj.has(resultKey)) {
										channelInfo.setRooms(HtmlParser.parseRoomNodeList(channelObj.getString(resultKey), pathPrefix));
									}
									channelList.add(channelInfo);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -2 tells a malformed reply apart from -1, which means TagCode was absent; channels
			// added before the failure stay in channelList.
			ret = -2;
		}

		return ret;
	}

}
