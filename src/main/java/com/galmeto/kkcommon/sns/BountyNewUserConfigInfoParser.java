/*
 * Parses a JSON response holding new-user bounty settings into a BountyNewUserConfigInfo. parse
 * reads TagCode and, only when it is zero, fills configInfo's scalar fields through the inherited
 * json object and getters, then calls parseValueList. That method parses the raw "value" string,
 * already copied into configInfo.title, a second time as a JSON array of entries.
 */
package com.galmeto.kkcommon.sns;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.BountyNewUserConfigInfo;
import com.galmeto.kkcommon.struct.BountyNewUserValueInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BountyNewUserConfigInfoParser extends Parser
{
	public BountyNewUserConfigInfo configInfo;

	private String keyName = "key";
	private String valueName = "value";
	private String describeName = "describe";
	private String versionName = "version";
	
	private String newUserCountName = "newUserCount";
	private String resourceName = "resource";
	
	
	public BountyNewUserConfigInfoParser()
	{
	}

	@Override
	public long parse(String result)
	{
		// Returned unchanged as -1 when the body has no TagCode or is not valid JSON.
		long tagCode = -1;

		try
		{
			json = new JSONObject(result);
			if (json.has("TagCode"))
			{
				tagCode = Long.parseLong(json.getString("TagCode"));
				if (tagCode != 0)
				{
					// A non-zero code leaves configInfo as it was, so it keeps the result of an
					// earlier parse or stays null.
					return tagCode;
				}
				
				configInfo = new BountyNewUserConfigInfo();
				configInfo.key = getString(keyName);
				configInfo.title = getString(valueName);
				configInfo.description = getString(describeName);
				configInfo.version = getLong2(versionName);
				
				parseValueList();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return tagCode;
	}
	
	
	// the "value" field holds a JSON array of per-entry settings
	public void parseValueList()
	{
		// With no config or an empty value string, valueList is not created.
		if(configInfo == null || TextUtils.isEmpty(configInfo.title))
			return;
		
		configInfo.valueList = new ArrayList<BountyNewUserValueInfo>();
		try
		{
			JSONArray jsonArr = new JSONArray(configInfo.title);
			JSONObject temp;
			for(int i =0;i<jsonArr.length();i++)
			{
				temp = jsonArr.getJSONObject(i);
				if(temp == null)
					continue;
				
				BountyNewUserValueInfo valueInfo = new BountyNewUserValueInfo();
				
				// Maps newUserCount to type, resource to name and the version key to amount;
				// missing keys get the optX defaults, 0 or an empty string.
				valueInfo.type = temp.optInt(newUserCountName);
				valueInfo.name = temp.optString(resourceName);
				valueInfo.amount = temp.optLong(versionName);
				
				configInfo.valueList.add(valueInfo);
			}
			
		}
		catch (JSONException e)
		{
			// A malformed entry stops the loop, but the entries added before it stay in valueList.
			e.printStackTrace();
		}
	}
	
}
