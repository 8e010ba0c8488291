/*
 * Parses the JSON reply to a WeChat user-info request. When the reply holds an openid, a new
 * WeChatLoginEntity is filled with the name, a remapped gender, the avatar URL and ids, and
 * callers read it from userEntity. Without an openid, the reply's errcode is returned, and
 * malformed JSON returns -103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.WeChatLoginEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfoParser extends Parser {

    /**
     * Assigned only on a reply containing openid; an error reply keeps whatever entity an earlier
     * parse left.
     */
    public WeChatLoginEntity userEntity;

    private final String openIdKey = "openid";
    private final String nicknameKey = "nickname";
    private final String sexKey = "sex";
    private final String provinceKey = "province";
    private final String cityKey = "city";
    private final String countryKey = "country";
    private final String headImgUrlKey = "headimgurl";
    private final String privilegeKey = "privilege";
    private final String unionIdKey = "unionid";

    private final String errCodeKey = "errcode";
    private final String accessTokenKey = "access_token";

    @Override
    public long parse(String jsonString) {
        // the response may carry an access token, so only its length is logged
        Log.logNetwork("WeChatUserInfoParser", "=======> WeChatUserInfoParser jsonstr length = " + (jsonString == null ? 0 : jsonString.length()));
        long state = 0;
        try {
            json = new JSONObject(jsonString);
            // The presence of openid is the only success test; other fields may still be absent.
            if (json.has(openIdKey)) {
                userEntity = new WeChatLoginEntity();
                userEntity.uid = getString(openIdKey);
                userEntity.name = getString(nicknameKey);
                int sex = getInt2(sexKey);
                // WeChat sex 2 -> 0, 1 -> 1, anything else -> 2
                sex = sex == 2 ? 0 : (sex == 1 ? 1 : 2);
                userEntity.gender = sex;
                userEntity.profileImageUrl = getString(headImgUrlKey);
                userEntity.accessToken = getString(unionIdKey);
                userEntity.openId = getString(accessTokenKey);
                userEntity.expiresIn = getString(accessTokenKey);
            } else {
                // For example, {"errcode":40003} returns 40003. A reply with neither openid nor
                // errcode makes getInt throw, giving -103.
                return json.getInt(errCodeKey);
            }
        } catch (JSONException e) {
            // -103 separates unparseable replies from success (0) and from WeChat error codes.
            state = -103;
            e.printStackTrace();
        }
        return state;
    }
}
