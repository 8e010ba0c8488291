/*
 * Parses a key-based config response into a DateConfigInfo, then expands its value field, itself a
 * JSON array string, into DateConfigValueInfo items. parse fills key, title (the raw value
 * string), description and version, then calls parseConfigItems. That method reads the response
 * key from the inherited json again, so it needs json to have been set by parse first. The key
 * decides where an item's resource URL comes from and whether hat/frame icon parts or PK animation
 * URLs are read.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.DateConfigInfo;
import com.galmeto.kkcommon.struct.DateConfigValueInfo;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigInfoByKeyParser extends Parser {

	/**
	 * Log tag for the raw response written in parse.
	 */
	private final String tag = "GetConfigInfoByKeyParser";
		
	private String keyField = "key";
	private String valueField = "value";
	private String describeField = "describe";
	private String versionField = "version";

	private String idField = "id";
	private String nameField = "name";
	private String resourceField = "resource";
	private String minCoinField = "minCoin";
	private String maxCoinField = "maxCoin";
	private String sortField = "sort";
	
	private String lockedField = "locked";
	private String unlockField = "unlock";
	private String seatField = "seat";
	private String smallSeatField = "smallSeat";

	private String zipUrlField = "zipUrl";
	private String downloadUrlField = "downloadUrl";
	private String pkwinField = "pkwin";
	private String pkdrawField = "pkdraw";

	public DateConfigInfo configInfo;

	public void parseConfigItems() {
		// Returns without creating valueList when configInfo is null or its title is empty.
		if (configInfo != null && !TextUtils.isEmpty(configInfo.title)) {
			configInfo.valueList = new ArrayList<DateConfigValueInfo>();
			
			try {
				JSONArray valueArray = new JSONArray(configInfo.title);
				JSONObject obj;
				for (int i = 0; i < valueArray.length(); i++) {
					obj = valueArray.getJSONObject(i);
					if (obj != null) {
						DateConfigValueInfo valueInfo = new DateConfigValueInfo();
						// previewUrl gets the response-level key from json, the same for every
						// item, not a field of the item.
						valueInfo.previewUrl = getString(keyField);
						valueInfo.resourceId = obj.optLong(idField);
						valueInfo.iconUrl = obj.optString(nameField);
						valueInfo.sortIndex = obj.optInt(sortField);
						// The key picks the resource URL source: happyPKVideo uses zipUrl, pkvoice
						// uses downloadUrl, and any other key uses resource.
						if ("happyPKVideo".equals(getString(keyField))) {
							valueInfo.resourceUrl = obj.optString(zipUrlField);
						} else if ("pkvoice".equals(getString(keyField))) {
							valueInfo.resourceUrl = obj.optString(downloadUrlField);
						} else {
							valueInfo.resourceUrl = obj.optString(resourceField);
						}

						// For hat and frame keys, resource is expected to be an object, and its
						// locked, unlock, seat and smallSeat strings are read only when it gave a
						// nonempty string and optJSONObject finds an object.
						if ("friendRoomHat".equals(getString(keyField)) || "friendFrame".equals(getString(keyField))) {
							if (!TextUtils.isEmpty(valueInfo.resourceUrl)) {
								JSONObject iconObj = obj.optJSONObject(resourceField);
								if (iconObj != null) {
									valueInfo.valueName = iconObj.optString(lockedField);
									valueInfo.colorHex = iconObj.optString(unlockField);
									valueInfo.detailText = iconObj.optString(seatField);
									valueInfo.remark = iconObj.optString(smallSeatField);
								}
							}
						}

						if ("pkanimation".equals(getString(keyField))) {
							valueInfo.thumbUrl = obj.optString(pkwinField);
							valueInfo.bannerUrl = obj.optString(pkdrawField);
						}

						// minCoin goes into valueId and maxCoin into updateTime.
						valueInfo.valueId = obj.optLong(minCoinField);
						// -1 means no upper limit
						if (obj.optLong(maxCoinField) == -1) {
							valueInfo.updateTime = Long.MAX_VALUE;
						} else {
							valueInfo.updateTime = obj.optLong(maxCoinField);
						}						

						// An item's own version wins; otherwise it takes the response-level
						// version read in parse.
						if (obj.has(versionField)) {
							valueInfo.version = obj.optLong(versionField);
						} else {
							valueInfo.version = configInfo.version;
						}
						
						configInfo.valueList.add(valueInfo);
					}
				}
			} catch (JSONException e) {
				// A malformed array or element stops the loop, keeping the items already added.
				e.printStackTrace();
			}
		}
	}

	@Override
	public long parse(final String jsonStr) {
		Log.logNetwork(tag, "jsonStr:" + jsonStr);
		long code = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				long tagCode = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;
				// A nonzero code returns before configInfo is replaced.
				if (tagCode != 0)
					return tagCode;

				configInfo = new DateConfigInfo();
				configInfo.key = getString(keyField);
				configInfo.title = getString(valueField);
				configInfo.description = getString(describeField);
				configInfo.version = getLong2(versionField);
				parseConfigItems();
				// 0 is returned only after parseConfigItems finishes; a JSONException inside it is
				// caught there and does not change the result.
				code = tagCode;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

}
