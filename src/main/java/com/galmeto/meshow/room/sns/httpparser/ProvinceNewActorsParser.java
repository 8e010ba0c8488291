/*
 * Reads per-area counts from an areaList response into AreaActors entries held in areas. parse
 * returns any nonzero TagCode without reading the list. On zero it reads each area's id, name,
 * "add" and "total" values through the base class getIntFrom and getStringFrom helpers. areas is
 * never cleared, so repeated calls append.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.AreaActors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceNewActorsParser extends Parser {

	private final String areaListKey = "areaList";
	private final String areaIdKey = "areaId";
	private final String areaKey = "area";
	private final String addKey = "add";
	private final String totalKey = "total";
	
	private ArrayList<AreaActors> areas;
	
	public ProvinceNewActorsParser() {
		areas = new ArrayList<AreaActors>();
	}

	public ArrayList<AreaActors> getAreas() {
		return areas;
	}

	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					tag = Long.parseLong(tagCode);
				}
				if (tag != 0) {
					return tag;
				}

				if (json.has(areaListKey)) {
					// getJSONArray throws if areaList is not an array. Because tag is already 0,
					// that case returns 0 with areas unchanged.
					JSONArray array = json.getJSONArray(areaListKey);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						AreaActors actors = new AreaActors();
						actors.setAreaId(getIntFrom(object, areaIdKey));
						actors.setAreaName(getStringFrom(object, areaKey));
						// The "add" value becomes the actor count and the "total" value the sort
						// order.
						actors.setActorCount(getIntFrom(object, addKey));
						actors.setSortOrder(getIntFrom(object, totalKey));

						areas.add(actors);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;
	}
}
