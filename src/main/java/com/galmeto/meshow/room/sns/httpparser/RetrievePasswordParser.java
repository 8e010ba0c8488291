/*
 * Parses the reply to a password retrieval request and, on success, logs the user back in from the
 * embedded login result. parse reads TagCode first, and a non-zero code clears the background flag
 * through KKCommon and is returned at once. A zero code hands the loginResult string to a
 * LoginParser. Only when that nested parse also returns 0 are the profile and token written into
 * CommonSetting and copied into the public fields, which callers read after parse returns.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.NameCardInfo;

import org.json.JSONObject;

/**
 * desc: 找回密码解析
 */

public class RetrievePasswordParser extends Parser {
    private final String loginResultKey = "loginResult";
    private final String udpdKey = "udpd";

    public NameCardInfo nameCardInfo;
    public String token;
    public String sessionKey;
    public String udpdInfo;

    @Override
    public long parse(String jsonstr) {
        long ret = -1;
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                ret = code != null ? Long.parseLong(code) : -1;

                //如果返回失败则ret为该失败的错误ID
                if (ret != 0) {
                    KKCommon.setBackgroundState(false); //设置为不是后台状态
                    return ret;
                }

                //如果成功则登陆
                String loginJsonString = getString(loginResultKey);
                if (loginJsonString != null) {
                    LoginParser loginParser = new LoginParser();
                    // When the nested login parse fails, the public fields keep their earlier
                    // values, yet parse still returns 0 because ret comes from the outer TagCode.
                    if (loginParser.parse(loginJsonString) == 0) {
                        nameCardInfo = loginParser.userProfileParser.cardInfo;
                        //更改本地存储的用户的个人信息
                        CommonSetting.getInstance().saveMyProfile(loginParser.userProfileParser.cardInfo);
                        //更改CommnonSetting中的token信息
                        CommonSetting.getInstance().setToken(loginParser.token);
                        token = loginParser.token;
                        sessionKey = loginParser.gtClientId;
                    }
                    loginParser.clear();
                }

                if (json.has(udpdKey)) {
                    udpdInfo = json.getString(udpdKey);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception happens after TagCode was read, that code is returned, so a "0" reply
        // that breaks later still reports 0. A non-numeric TagCode throws in parseLong and leaves
        // -1.
        return ret;
    }
}
