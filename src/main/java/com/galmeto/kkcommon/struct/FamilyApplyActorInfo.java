/*
 * Data holder for one user's application to a family, with the applicant's details, the time, the
 * status and the reason.
 */
package com.galmeto.kkcommon.struct;

public class FamilyApplyActorInfo {
    public long applyTime;
    public long familyId;
    public String avatar; // 头像地址
    public int level;
    public String nickname; // 昵称
    public int sex;
    public int status;
    public long userId; // 用户id
    public long roomId; // 房间号
    public String reason;
}
