/*
 * Parses a delayed red packet response: each element of list becomes a DelayRedPacket through
 * GsonUtil and is stamped with the response's systemTime. getPackets returns the list.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.DelayRedPacket;
import com.galmeto.kkcommon.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDelayRedPacketParser extends Parser {
	private final String tag = "GetConfigInfoByKeyParser";

	private String systemTimeKey = "systemTime";
	private String listKey = "list";

	private List<DelayRedPacket> packets;

	public List<DelayRedPacket> getPackets() {
		return packets;
	}

	@Override
	public long parse(final String jsonStr) {
		long code = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				long tagCode = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;
				if (tagCode != 0)
					return tagCode;
				// The same systemTime is copied onto every packet, so each carries the clock value
				// of its response; a missing key gives 0.
				long systemTime = json.optLong(systemTimeKey);
				if (json.has(listKey)) {
					// packets is replaced only when list is present; an empty or non-array list
					// leaves an empty list.
					packets = new ArrayList<DelayRedPacket>();
					JSONArray configInfoArray = json.optJSONArray(listKey);
					if (null != configInfoArray) {
						for (int i = 0; i < configInfoArray.length(); i++) {
							// Each element is turned back into a string so GsonUtil.fromJson can
							// build the DelayRedPacket from it.
							final DelayRedPacket packet = GsonUtil.fromJson(configInfoArray.getJSONObject(i).toString(), DelayRedPacket.class);
							packet.systemTime = systemTime;
							packets.add(packet);
						}
					}
				}
				// 0 is returned only after all packets are built.
				code = tagCode;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
