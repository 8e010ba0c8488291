/*
 * Turns one user-state message into two lists, user ids and states, each read from its own JSON
 * array, and passes both to onUserStatesReceived; every other type is left to the superclass or
 * reported as unhandled.
 */
package com.galmeto.meshow.room.sns.socket;

import com.galmeto.kkcommon.sns.socket.FilterRoomMsgListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MeshowVertMessageInListener extends FilterRoomMsgListener {

	@Override
	public boolean onJsonMessage(int msgType, JSONObject jMsg) {
		if (super.onJsonMessage(msgType, jMsg) == true) {
			return true;
		}
		// An absent userIds or states key leaves that list empty, and the two lists' lengths are
		// never compared before the callback.
		ArrayList<Long> userIdsList = new ArrayList<Long>();
		ArrayList<Integer> roomIdsList = new ArrayList<Integer>();
		switch (msgType) {

			case 10010365:
				try {
					if (jMsg.has("userIds")) {
						JSONArray userIds = jMsg.getJSONArray("userIds");
						for (int i = 0; i < userIds.length(); i++) {
							userIdsList.add(userIds.getLong(i));
						}
					}

					if (jMsg.has("states")) {
						JSONArray roomIds = jMsg.getJSONArray("states");
						for (int i = 0; i < roomIds.length(); i++) {
							roomIdsList.add(roomIds.getInt(i));
						}
					}
					onUserStatesReceived(userIdsList, roomIdsList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				return false;
		}
		return true;
	}

	public abstract void onUserStatesReceived(ArrayList<Long> userIds, ArrayList<Integer> states);
}
