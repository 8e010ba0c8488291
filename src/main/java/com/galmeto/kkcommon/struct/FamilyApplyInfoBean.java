/*
 * Serializable family application form holding leader and company details, licence and ID images,
 * bank account, operator, and the review state with its reason.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FamilyApplyInfoBean implements Serializable {
    
    /**
     * Fixed value, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4793241179548731167L;
    
    public String familyName; // 公会名称
    
    public String familyLeaderName;
    
    public String phone; // 手机号
    
    public String companyName;
    
    public String familyNotice;
    
    public int type;
    
    public int companyType; // 公司类型
    
    public String businessLicense;
    
    public String idNum;
    
    public String qq;
    
    public String businessLicenseImg;
    
    public String idNumImg;
    
    public String bank;
    
    public String bankUser;
    
    public String bankCard;
    
    public String address;
    
    public String manager;
    
    public String cityId;

    public long operatorId; // 运营所属

    public String password;

    public int state;// 审核状态

    public String reason;// 审核说明

    public String profileImg; // 家族头像的url
}
