/*
 * Describes a user's family: id, name, member grade and state, and the quitState flag.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class UserFamilyInfo {
    public int familyId;
    public String familyName;
    public int memberGrade;//	用户在家族的 等级；
    public int memberState;
    public int quitState;//如果是家族长，此字段为 1，不可退出家族；其他的，值是 0
}
