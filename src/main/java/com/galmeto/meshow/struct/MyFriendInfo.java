/*
 * Holds one friend record with profile fields and many integer counts and flags; no constants here
 * name the flag values, so their meaning depends on whoever fills the object.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class MyFriendInfo {
    public long leaderId;
    public String code;
    public int num;
    public int type;
    public long kgold;
    public int authStatus;
    public int voiceNum;
    public int videoNum;
    public int chatFreelyNum;
    public int isSetPlcs;
    public int isWhiteUser;
    public String portraitPath;
    public String nickname;
    public int sex;
    public int videoStatus;
    public int voiceStatus;
    public int isInvitee;

}
