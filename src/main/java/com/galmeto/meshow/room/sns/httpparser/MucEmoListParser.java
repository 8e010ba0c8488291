/*
 * Parses a face-pack list reply, appending one MucEmoInfo per facepacks entry to emoList. Only a
 * zero TagCode is parsed; other codes return unchanged, and a missing TagCode returns -1. picFile
 * and zipFile are base URLs joined as base/packId/file when non-empty; otherwise the raw file name
 * is stored. A failure inside the array loop keeps the entries already added and still returns the
 * tag code, while any other failure returns -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.MucEmoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MucEmoListParser extends Parser {
	
	/**
	 * Never cleared by parse, so calling parse twice on one parser appends a second set of
	 * entries.
	 */
	public List<MucEmoInfo> emoList = new ArrayList<>();
	private MucEmoInfo currentEmo;
	private String picBaseUrl;
	private String zipBaseUrl;
	@Override
	public long parse(String json) {
		long lTagCode = -1;
		try {
			this.json = new JSONObject(json);
			if (!this.json.has("TagCode")) {
				return lTagCode;
			}
			String TagCode = this.json.getString("TagCode");
			lTagCode = (TagCode != null ? Long.parseLong(TagCode) : -1);
			if (lTagCode != 0) {
				return lTagCode;
			}
			
			String facepacks = getString("facepacks");
			picBaseUrl = getString("picFile");
			zipBaseUrl = getString("zipFile");
			if(!TextUtils.isEmpty(facepacks)) {
				try {
					JSONArray jsonArray = new JSONArray(facepacks);
					int len = jsonArray.length();
					JSONObject emoJson;
					for(int i = 0; i < len; i++) {
						// An element that is not a JSON object throws here, and the inner catch
						// ends the loop.
						emoJson = (JSONObject)jsonArray.get(i);
					
						currentEmo = new MucEmoInfo();
						if(emoJson.has("facePackId")) {
							// Set first because the icon and file paths below embed getVersion();
							// for example picFile "pic", facePackId 12 and icon_60 "a.png" give
							// "pic/12/a.png".
							currentEmo.setVersion(emoJson.getInt("facePackId"));
						}
						
						if(emoJson.has("name")) {
							currentEmo.setLocalPath(emoJson.getString("name"));
						}
						
						if (emoJson.has("icon_60")) {
							if(TextUtils.isEmpty(picBaseUrl))
								currentEmo.setMd5(emoJson.getString("icon_60"));
							else {
								currentEmo.setMd5(picBaseUrl+ "/" + currentEmo.getVersion()  +"/" +emoJson.getString("icon_60"));
								currentEmo.setZipUrl(picBaseUrl);
							}
						}
						
						if (emoJson.has("icon_120")) {
							if(TextUtils.isEmpty(picBaseUrl))
								currentEmo.setDescription(emoJson.getString("icon_120"));
							else
								currentEmo.setDescription(picBaseUrl + "/" + currentEmo.getVersion() + "/" + emoJson.getString("icon_120"));
						}

						if (emoJson.has("desc")) {
							currentEmo.setPreviewUrl(emoJson.getString("desc"));
						}

						if (emoJson.has("md5")) {
							currentEmo.setIconUrl(emoJson.getString("md5"));
						}

						// The package file path is joined to zipBaseUrl, not picBaseUrl, in the
						// same base/packId/file form.
						if (emoJson.has("filePath")) {
							if(TextUtils.isEmpty(zipBaseUrl))
								currentEmo.setEmoName(emoJson.getString("filePath"));
							else
								currentEmo.setEmoName(zipBaseUrl  + "/" + currentEmo.getVersion() + "/" + emoJson.getString("filePath"));
						}

						if (emoJson.has("price")) {
							currentEmo.setEmoId(emoJson.getLong("price"));
						}

						if (emoJson.has("buyTime")) {
							currentEmo.setUpdateTime(emoJson.getLong("buyTime"));
						}
						if (emoJson.has("size")) {
							currentEmo.setSize(emoJson.getLong("size"));
						}
						if (emoJson.has("creatTime")) {
							currentEmo.setLastModified(emoJson.getLong("creatTime"));
						}
						if (emoJson.has("isShow")) {
							currentEmo.setSortOrder(emoJson.getInt("isShow"));
						}
						if (emoJson.has("isOrder")) {
							currentEmo.setType(emoJson.getInt("isOrder"));
						}
						emoList.add(currentEmo);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return lTagCode;
	}

}
