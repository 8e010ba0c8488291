/*
 * Builds the list of a user's cars from the CarList array of a response and returns TagCode. On
 * code 0 a new list is always created, so an empty CarList string leaves an empty list and logs a
 * warning instead of leaving cars as before.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCarsParser extends Parser {
	public ArrayList<Car> cars;
	private final String logTag = "UserCarsParser";

	@Override
	public long parse(String jsonString) {
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				tag = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (tag != 0) {
					return tag;
				}
				cars = new ArrayList<Car>();
				String catsStr = getString("CarList");
				if (!TextUtils.isEmpty(catsStr)) {
					JSONArray userArray = new JSONArray(catsStr);
					JSONObject value;
					int length = userArray.length();
					for (int i = 0; i < length; i++) {
						// Each element is cast to an object. Its fields go to Car members whose
						// names differ from the keys, such as ucId to kind, nowPrice to updatedAt
						// and photo to thumbUrl.
						value = (JSONObject) userArray.get(i);
						Car c = new Car();
						if(value.has("leftTime")) {
							long expireAt = value.getLong("leftTime");
							// Cars with leftTime 0 are dropped, while cars with no leftTime key
							// are kept with the default expireAt.
							if(expireAt == 0) continue;
							c.expireAt = expireAt;
						}
						if (value.has("ucId")) {
							c.kind = value.getInt("ucId");
						}
						if (value.has("name")) {
							c.name = value.getString("name");
						}
						if (value.has("nowPrice")) {
							c.updatedAt = value.getLong("nowPrice");
						}
						if (value.has("origPrice")) {
							c.createdAt = value.getLong("origPrice");
						}
						if (value.has("icon")) {
							c.description = value.getString("icon");
						}
						if (value.has("photo")) {
							c.thumbUrl = value.getString("photo");
						}
						cars.add(c);
					}
				} else {
					Log.logWarning(logTag, "catsStr null");
				}
			}
		} catch (Exception e) {
			// tag is already 0 by this point, so a failure partway through the array returns 0
			// with only the cars read so far.
			e.printStackTrace();
		}
		return tag;
	}
}
