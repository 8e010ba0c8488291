/*
 * Parses a login response. A non-zero TagCode keeps only the user id and phone numbers, plus the
 * ban details for code 1130108 or a token for 1130121, then returns early. On 0 it ends any
 * existing session, stores the token and counts, hands the same text to a UserProfileParser,
 * writes account settings into the CommonSetting singleton and parses medals. onResult runs only
 * on paths that do not return early.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.UserLimitAction;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginParser extends Parser {
    private final String tokenKey = "token",//登录凭证
            riCountKey = "RICount",
            riGiftTotalKey = "RIGiftTotal",
            phoneNumKey = "phoneNum",//手机号
            showPhoneNumKey = "showPhoneNum",
            noPwdKey = "noPwd",//是否设置密码
            areaKey = "area",//区域.
            defPwdKey ="defPwd",//密码是否为默认密码
            roomModeKey = "roomMode",
            registerTimeKey = "registerTime",
            lastLoginTimeKey = "lastLoginTime",
            userMedalKey = "userMedal",
            userMedalListKey="userMedalList",
            couponCountKey="couponCount",
            gtClientIdKey ="gtClientId";


    public long userId;

    public String token;

    public int riCount;

    public int riGiftTotal;

    public String phoneNum;

    public String showPhoneNum;


    public String gtClientId;

    public UserProfileParser userProfileParser;

    public LoginBlackDesc blackDesc;  //被封号弹窗信息

    @Override
    public long parse(String jsonStr) {
        // the response carries the login token, so it is not logged
        Log.logTaskMessage("LoginParser", "===051818 parse");
        // Stays -1 when TagCode is missing or the text is not JSON; a code already read is kept if
        // a later step throws.
        long retCode = -1;
        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null) {
                    retCode = Long.parseLong(code);
                }

                if(retCode != 0){ //非正常账号解析
                    // A missing userId gives 0 here.
                    userId = json.optLong("userId",0);
                    phoneNum = getString(phoneNumKey);
                    showPhoneNum = getString(showPhoneNumKey);

                    if(retCode == 1130108){ //黑名单
                        blackDesc = new LoginBlackDesc();
                        blackDesc.lockDesc = json.optString("lockDesc");
                        blackDesc.lockTip = json.optString("lockTip");

                        blackDesc.violationNote = json.optString("violationNote"); //违规原因
                        blackDesc.note = json.optString("note");

                        blackDesc.newLockDesc = json.optString("newLockDesc");
                        blackDesc.newTitle = json.optString("newTitle");
                        blackDesc.newLockTip = json.optString("newLockTip");

                        String actions = json.optString("actions"); //权限信息

                        // A failure while converting actions lands in the outer catch, so onResult
                        // then runs with 1130108 even though this branch normally returns early.
                        if(!TextUtils.isEmpty(actions)){
                            blackDesc.actions = (ArrayList<UserLimitAction>) GsonUtil.fromJsonType(actions, new TypeToken<List<UserLimitAction>>(){}.getType());
                        }
                    }
                    else if(retCode == 1130121){
                        token = getString(tokenKey);
                    }
                    // This return skips onResult, so subclasses hear only about success, a missing
                    // TagCode or an exception.
                    return retCode;
                }

                // The previous session is ended before any of the new account's values are written
                // below.
                if (!TextUtils.isEmpty(CommonSetting.getInstance().getToken()))
                    CommonSetting.getInstance().logout();

                token = getString(tokenKey);
                riCount = getInt2(riCountKey);
                riGiftTotal = getInt2(riGiftTotalKey);
				gtClientId = getString(gtClientIdKey);
                // Passing the full text lets the profile parser read the same response that the
                // login fields came from.
                userProfileParser = new UserProfileParser(true);
                userProfileParser.parse(jsonStr);
                CommonSetting.getInstance().setPhoneNum(getString(phoneNumKey));
                CommonSetting.getInstance().setShowPhoneNum(getString(showPhoneNumKey));
                CommonSetting.getInstance().setAccount(getString("username"));
                // noPwd being true means the account has no password, so the stored flag is its
                // negation.
                CommonSetting.getInstance().setHasPassWord(!getBoolean(noPwdKey) ? true : false);
                // Only a defPwd of exactly 1 marks the password as the default one.
                CommonSetting.getInstance().setDefPassWord(getInt2(defPwdKey) == 1);
                CommonSetting.getInstance().setRegisterTime(json.optLong(registerTimeKey));
                CommonSetting.getInstance().setLastLoginTime(json.optLong(lastLoginTimeKey));
                CommonSetting.getInstance().cleanChangeClothing();
                CommonSetting.getInstance().setRefreshFlag(true);

                json.has(areaKey);

                if (json.has(userMedalKey)) {
                    String medalList = json.getString(userMedalKey);
                    if(medalList != null){
                        HtmlParser.parseMedalList(medalList);
                    }
                }

                // Stealth is on only when mysType is 2; a missing key reads as 0.
                CommonSetting.getInstance().setStealth(json.optInt("mysType",0) == 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onResult(retCode);
        return retCode;
    }

    /**
     * Hook for subclasses, called with the final code on every path that reaches the end of parse.
     */
    protected void onResult(long retCode){

    }

    /**
     * Drops the token, the profile parser (after clearing it) and the parsed JSON; userId, the
     * counts and blackDesc keep their values.
     */
    public void clear() {
        this.token = null;
        if (this.userProfileParser != null)
            this.userProfileParser.clear();
        this.userProfileParser = null;
        json = null;
    }
}
