/*
 * Builds a request signature from a JSONObject's entries. sign turns every value into its string
 * form. buildSignature sorts the keys case-insensitively and joins them as key:value pairs with no
 * separator between pairs. The last key's value is left out of that string and passed to Magic.em5
 * separately, and Magic.em5's result is the signature.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.magic.Magic;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityFunctionsUtil {
	
	public static String sign(JSONObject params){
		if(params == null)
			return null;
		Iterator<String> itr = params.keys();
		HashMap<String,Object> param = new HashMap<String,Object>();
		while(itr.hasNext()){
			String key = itr.next();
			try {
				// Each value becomes its toString form, so JSONObject.NULL becomes "null" and
				// nested objects become JSON text.
				param.put(key, params.get(key).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return buildSignature(param);
	}
	private static String buildSignature(Map<String, Object> params) {
		// An empty object gives a null signature, just as a null one does.
		if(params == null || params.size() == 0)
			return null;
        Set<String> keySet = params.keySet();
        int paramsCount = keySet.size();
        String[] keyArray = new String[paramsCount];
        keySet.toArray(keyArray);
        // Keys differing only in letter case compare equal, so their relative order follows the
        // HashMap's iteration order.
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        String lastvalue = "";
        for(int i = 0; i < paramsCount; i++) {
        	sb.append(keyArray[i]);
        	sb.append(":");
        	Object obj = params.get(keyArray[i]);
        	if(obj != null){
        		// For {"b":"2","A":"1","c":"3"}, the sorted keys are A, b, c. The built string is
        		// "A:1b:2c:" and lastvalue is "3". A null value adds only its key and colon.
        		if(i == paramsCount -1)
                    lastvalue = obj.toString();
                else
                    sb.append(obj.toString());
        	}
        }
        return Magic.em5(sb.toString(), lastvalue);
    }

}
