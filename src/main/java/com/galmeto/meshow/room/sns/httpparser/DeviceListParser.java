/*
 * Reads a device list from a JSON reply into CommonDevice entries in devices, and keeps the status
 * in the public resultCode2 field as well as returning it. A nonzero TagCode returns at once.
 * Otherwise deviceList is fetched as text, reparsed as an array, and each object's optional uid,
 * name and model are copied.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.CommonDevice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceListParser extends Parser{
	
	private static String logTag = "DeviceListParser";
	public long resultCode2;
	/**
	 * parse never clears this list, so a reused parser appends to the devices it already holds.
	 */
	public ArrayList<CommonDevice> devices = new ArrayList<CommonDevice>();
	public String deviceListKey = "deviceList";
	public String deviceUIdKey = "deviceUId";
	public String deviceNameKey = "deviceName";
	public String deviceModelKey = "deviceModel";
	
	
	@Override
	public long parse(String jsonStr) {
		resultCode2 = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				resultCode2 = code != null ? Long.parseLong(code) : -1;
				// A missing TagCode keeps -1, but parsing still goes on to the device list.
				if(resultCode2 != 0){
					return resultCode2;
				}
			}
			
			String deviceList = getString(deviceListKey);
			if(!TextUtils.isEmpty(deviceList)){
				JSONArray jsonArray = new JSONArray(deviceList);
				for(int i = 0;i<jsonArray.length();i++){
					// An element that is not an object makes the cast throw; the catch keeps the
					// devices added so far.
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					CommonDevice device = new CommonDevice();
					if(jsonObj.has(deviceUIdKey)){
						device.deviceId = jsonObj.getString(deviceUIdKey);
					}
					if(jsonObj.has(deviceNameKey)){
						device.deviceName = jsonObj.getString(deviceNameKey);
					}
					if(jsonObj.has(deviceModelKey)){
						device.deviceModel = jsonObj.getString(deviceModelKey);
					}
					devices.add(device);
					// Logs the whole list again after each addition.
					Log.logNetwork(logTag,""+devices);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCode2;
	}
}
