/*
 * Holds a seller application status code and an error reason string through plain accessors.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class SellerApplyStatusBean extends BaseBean {
    /**
     * 0：未审核
     * 1：审核中
     * 2：审核通过
     * 3：审核不通过
     * 4：冻结
     * 5：撤销入驻
     */
    private int status;
    /**
     * 如果状态为‘审核不通过’的话，描述审核不通过的原因
     */
    private String errorReason;

    public String getErrorReason() {
        return errorReason;
    }

    public int getStatus() {
        return status;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    /**
     * Stores any int without range checks, so a value outside 0 to 5 is kept as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
