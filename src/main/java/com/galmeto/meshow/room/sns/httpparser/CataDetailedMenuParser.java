/*
 * Turns a category-menu JSON reply into SubCata entries appended to subCataList, and records the
 * parent category name. parse reads TagCode first and stops on any nonzero code. Only when the
 * code is 0 does it read pathPrefix and walk cataList, building one SubCata per element. Each
 * entry gets its id, its name, an optional icon path and a cdn state chosen from the numeric
 * cdnState; for value 2 that choice depends on the global MeshowSetting flag. Exceptions are
 * printed and the code read so far is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.SubCata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CataDetailedMenuParser extends Parser {

	private String logTag = CataDetailedMenuParser.class.getName();
	public ArrayList<SubCata> subCataList;
	public String parentCataName;
	
	private final String parentCataNameKey = "parentCataName";
	private final String parentCataIdKey = "parentCataId";
	private final String cataIdKey = "cataId";
	private final String cataNameKey = "cataName";
	private final String cataListKey = "cataList";
	private final String cdnStateKey = "cdnState";
	private final String pathPrefixKey = "pathPrefix";
	private final String iconKey = "icon";
	
	public CataDetailedMenuParser() {
		// The list is created once and only appended to, so calling parse twice on one instance
		// keeps entries from both replies.
		subCataList = new ArrayList<SubCata>();
	}
	
	@Override
	public long parse(String jsonStr) {
		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				if (ret != 0)
					return ret;
				
				parentCataName = getString(parentCataNameKey);
				String pathPrefix = getString(pathPrefixKey);
				if (json.has(cataListKey)) {
					JSONArray jArray = json.getJSONArray(cataListKey);
					if ((jArray != null) && (jArray.length() > 0)) {
						for (int i = 0; i < jArray.length(); ++ i) {
							JSONObject jObj = jArray.getJSONObject(i);
							SubCata subCata = new SubCata();
							subCata.cataId = getIntFrom(jObj, cataIdKey);
							subCata.cataName = getStringFrom(jObj, cataNameKey);
							// 保存分类图标路径
							if (jObj.has(iconKey)) {
								// Icon paths are stored with the top-level prefix in front, e.g.
								// prefix p and icon "a.png" give p + "a.png".
								subCata.cataIcon = pathPrefix + getStringFrom(jObj, iconKey);
							}
							// 分类列表解析
							int cdnState = getIntFrom(jObj, cdnStateKey);
							if (cdnState == 0) {// 全API
								subCata.cdnState = ColumnItem.cdnState.API;
							} else if (cdnState == 1) {// 有CDN
								subCata.cdnState = ColumnItem.cdnState.CDN_HAVE;
							} else if (cdnState == 2) { // 根据设置决定是否拉取CDN
								// For value 2 the global setting decides: a positive flag marks
								// the category for a CDN fetch, while zero or less falls back to
								// API.
								if (MeshowSetting.getInstance().getNewMessageShowFlag() > 0)
									subCata.cdnState = ColumnItem.cdnState.CDN_NEED_GET;
								else 
									subCata.cdnState = ColumnItem.cdnState.API;
							} else {
								// Any value other than 0, 1 or 2 also yields CDN_NEED_GET.
								subCata.cdnState = ColumnItem.cdnState.CDN_NEED_GET;
							}
							
							subCataList.add(subCata);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
