/*
 * Bundles the inputs of one login attempt into a Serializable object: account, password, login
 * type, manual flag, phone, user id, SMS code, up and extra info.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class abnormalLoginParam implements Serializable {
    public String account;  // 登陆的帐号
    public String password; // 登陆的密码
    public int loginType;   // 登陆方式（0手机号，1邮箱，2普通帐号）
    public boolean isManual;// 是否是手动登陆
    public String phoneNum; // 手机号码
    public long userId;     // 用户id
    public String verifyCode;// 短信验证码
    public String up;
    public String extraInfo;// 其他拓展参数

    /**
     * The parameters come in a different order from the fields, with up third and extraInfo
     * seventh. Several String parameters sit next to each other, so a swapped argument still
     * compiles. Callers must follow this exact order.
     */
    public abnormalLoginParam(String account, String password, String up, int loginType, boolean isManul, String phoneNum, String extraInfo, long userId, String verifyCode) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;
        this.isManual = isManul;
        this.phoneNum = phoneNum;
        this.extraInfo = extraInfo;
        this.userId = userId;
        this.verifyCode = verifyCode;
        this.up = up;
    }

    /**
     * Leaves strings null, numbers 0 and isManual false; callers then fill the public fields
     * directly.
     */
    public abnormalLoginParam() {
    }

    /**
     * Prints every field except extraInfo, with password under the label pwd.
     */
    @Override
    public String toString() {
        return "abnormalLoginParam{" +
                "account='" + account + '\'' +
                ", pwd='" + password + '\'' +
                ", up='" + up + '\'' +
                ", loginType=" + loginType +
                ", isManual=" + isManual +
                ", phoneNum='" + phoneNum + '\'' +
                ", userId=" + userId +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }
}
