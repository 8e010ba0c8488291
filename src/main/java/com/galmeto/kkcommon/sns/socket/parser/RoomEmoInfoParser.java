/*
 * Parses a room emoticon configuration message. Four optional URL values are stored in
 * CommonSetting as they are read. Each entry of "emotionList" then becomes a RoomEmoInfo whose
 * static and animated image URLs are built from those values. parseEmoInfoMessage is the entry
 * point, and getEmoInfos returns the list, which is null before parsing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomEmoInfoParser extends SocketBaseParser {

    private final String pngPreUrlKey = "pngPreUrl_android";
    private final String pngResUrlKey = "pngResUrl_android";
    private final String apngPreUrlKey = "pngPreUrl_android3";
    private final String apngResUrlKey = "pngResUrl_android3";
    private final String emotionListKey = "emotionList";
    private final String idKey = "id";
    private final String nameKey = "name";
    private ArrayList<RoomEmoInfo> emoInfos;

    private final static String TAG = RoomEmoInfoParser.class.getSimpleName();

    public RoomEmoInfoParser(JSONObject jo) {
        super(jo);
    }

    /**
     * emoInfos is replaced with a fresh list on each call, so repeated parsing does not accumulate
     * entries.
     */
    private void parseEmoInfos() {
    	try {
    		emoInfos = new ArrayList<RoomEmoInfo>();
    		String pngPreUrl = "";
    		
        	// Each setting is written to CommonSetting as soon as it is read, so a later JSON
        	// error keeps the earlier settings stored while the emotion list stays partial.
        	if (json.has(pngPreUrlKey)) {
        		pngPreUrl = json.getString(pngPreUrlKey);
        		CommonSetting.getInstance().setPngPreUrl(pngPreUrl, true);
            }
        	
        	String pngResUrl = "";
        	if (json.has(pngResUrlKey)) {
        		pngResUrl = json.getString(pngResUrlKey);
        		CommonSetting.getInstance().setPngResUrl(pngResUrl, true);
            }
        	String apngPreUrl = "";
        	if (json.has(apngPreUrlKey)) {
        		apngPreUrl = json.getString(apngPreUrlKey);
        		CommonSetting.getInstance().setApngPreUrl(apngPreUrl, true);
            }

        	String apngResUrl = "";
        	if (json.has(apngResUrlKey)) {
        		apngResUrl = json.getString(apngResUrlKey);
        		CommonSetting.getInstance().setApngResUrl(apngResUrl, true);
            }
        	
            if (json.has(emotionListKey)) {
            	String list = json.getString(emotionListKey);
            	if (!TextUtils.isEmpty(list)) {
            		JSONArray array = new JSONArray(list);
                	for (int i = 0; i < array.length(); i++){
                		JSONObject emo = array.getJSONObject(i);
                		if (emo != null) {
                			RoomEmoInfo emoInfo = new RoomEmoInfo();
                			// An entry without "id" gets no type or URLs but is still added,
                			// holding only its name when one is present.
                			if (emo.has(idKey)) {
                				emoInfo.setEmoType(emo.getInt("id"));
                				
                				// Static URLs need both parts: with prefix "P/", id 7 and suffix
                				// ".png" the URL is "P/7.png", and the cache path is the room
                				// emoticon directory plus that URL's hashCode plus ".png".
                				if (!TextUtils.isEmpty(pngPreUrl) && !TextUtils.isEmpty(pngResUrl)) {
                					String emoUrl = pngPreUrl + emo.getInt("id") + pngResUrl;
        	            			String pngCacheRoomDir = Global.roomEmoDir + emoUrl.hashCode() + pngResUrl;
                				    emoInfo.setEmoUrl(emoUrl);
                				    emoInfo.setEmoTag(pngCacheRoomDir);
                				}

                				// The animated URL is built the same way from the second pair,
                				// while its cache name comes from Util.getApngCacheName rather
                				// than from the URL hash.
                				if (!TextUtils.isEmpty(apngPreUrl) && !TextUtils.isEmpty(apngResUrl)) {
                					String apngUrl = apngPreUrl + emo.getInt("id") + apngResUrl;
        	            			String apngCacheName = Util.getApngCacheName(emo.getInt("id"), true);
                				    emoInfo.setEmoPreview(apngUrl);
                				    emoInfo.setEmoName(apngCacheName);
                				}
                			}
                			
                			if (emo.has(nameKey)) {
                				emoInfo.setEmoIcon(emo.getString(nameKey));
                			}
                			emoInfos.add(emoInfo);
                		}
                	}
            	}
            }
        } catch (JSONException e) {
            // A bad entry or list string ends the loop here, keeping the entries parsed before it.
            e.printStackTrace();
        }
    }

    public ArrayList<RoomEmoInfo> getEmoInfos() {
    	return emoInfos;
    }
    
    public void parseEmoInfoMessage() {
        Log.logTaskMessage(TAG, "RoomEmoInfoParser Parser = " + json.toString());
        try {
        	parseEmoInfos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
