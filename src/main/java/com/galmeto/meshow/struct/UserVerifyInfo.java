package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing fields can break reading earlier
 * saved copies.
 */
@Keep
public class UserVerifyInfo implements Serializable {

    //用户的id
    public int userId;

    //姓名
    public String certName;


    //身份证号
    public String certNo;


    //认证手机号
    public String verifyMobile;

    //1身份证认证,2手机号认证, 3实名认证
    public int verifyStatus;

    //身份证正反面
    public int idPicStatus;

    //认证失败的原因
    public String verifyFailReason;

    //电子劳务合同网址
    public String electronicContractUrl;

    //电子劳务合同 1未签约 2审核中 3已签约 4已过期/过期
    public int electronicContractStatus;

    /**
     * 认证的身份证号
     */
    public String showCertNo;
    /**
     * 认证的电话
     */
    public String showVerifyMobile;
}
