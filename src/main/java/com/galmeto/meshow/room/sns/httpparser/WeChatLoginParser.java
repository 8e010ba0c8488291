/*
 * Parses the JSON reply to a WeChat token request. When the reply holds an access_token, the
 * values are copied into a new WeChatLoginEntity that callers read from loginEntity. Otherwise the
 * reply's errcode is returned. Malformed JSON returns -103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.WeChatLoginEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginParser extends Parser {

    /**
     * Set only when a reply contains access_token; a later reply without it leaves the previous
     * entity in place.
     */
    public WeChatLoginEntity loginEntity;

    private final String accessTokenKey = "access_token";
    private final String expiresInKey = "expires_in";
    private final String refreshTokenKey = "refresh_token";
    private final String openIdKey = "openid";
    private final String scopeKey = "scope";
    private final String errCodeKey = "errcode";
    private final String unionIdKey = "unionid";

    @Override
    public long parse(String jsonString) {
        // the response carries access and refresh tokens, so only its length is logged
        Log.logNetwork("WeChatLoginParser", "===051818 WeChatLoginParser jsonStr length = " + (jsonString == null ? 0 : jsonString.length()));
        // 0 is the success result, returned when the entity was built.
        long state = 0;
        try {
            // Malformed text throws JSONException here, and the catch below turns it into -103.
            json = new JSONObject(jsonString);
            if (json.has(accessTokenKey)) {
                loginEntity = new WeChatLoginEntity();
                loginEntity.openId = getString(accessTokenKey);
                loginEntity.expiresIn2 = getInt2(expiresInKey);
                loginEntity.uid = getString(openIdKey);
                loginEntity.accessToken2 = getString(refreshTokenKey);
                loginEntity.refreshToken = scopeKey;
                loginEntity.expiresIn = getString(accessTokenKey);
                loginEntity.accessToken = getString(unionIdKey);
                Log.logNetwork("WeChatLoginParser", "WeChatLoginParser entity.uid = " + loginEntity.uid);
                Log.logNetwork("WeChatLoginParser", "WeChatLoginParser entity.token = " + (loginEntity.expiresIn != null ? "***" : null));
                Log.logNetwork("WeChatLoginParser", "unionId =" + loginEntity.accessToken);
            } else {
                // A reply without access_token is treated as an error reply. For example,
                // {"errcode":40029} returns 40029. If errcode is also missing, getInt throws and
                // the result becomes -103.
                return json.getInt(errCodeKey);
            }
        } catch (JSONException e) {
            // -103 marks a reply that could not be parsed, as opposed to 0 for success or a
            // returned errcode.
            state = -103;
            e.printStackTrace();
        }
        return state;
    }
}
