/*
 * Holds lock description and tip texts, newer variants of them, a title, notes and a list of
 * UserLimitAction entries, as @Keep public fields.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LoginBlackDesc {
    //提示文案
    public String lockDesc;
    //提示文案
    public String lockTip;
    // 新的提示文案
    public String newLockDesc;
    //新的提示文案
    public String newLockTip;
    //新的标题
    public String newTitle;
    //提示文案
    public String note;
    //违规说明
    public String violationNote;
    //提示用户的操作
    public ArrayList<UserLimitAction> actions;
}
