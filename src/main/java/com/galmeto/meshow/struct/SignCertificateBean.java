/*
 * Certificate record with an id string, status, type and start/end times, read and written through
 * plain accessors with no validation.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class SignCertificateBean extends BaseBean {
    /**
     * 证书编号
     * KK123456
     */
    private String certId;
    /**
     * 状态
     * 1
     */
    private long status;

    /**
     * 证书类型
     * 1
     */
    private int certType;

    /**
     * 证书创建时间
     * 1650294302000
     */
    private long certStartTime;

    /**
     * 证书过期时间
     * 1650294302000
     */
    private long certEndTime;

    /**
     * Both time fields are longs because the sample 1650294302000 exceeds the int range; no check
     * ensures end comes after start.
     */
    public long getCertEndTime() {
        return certEndTime;
    }

    public String getCertId() {
        return certId;
    }

    public long getCertStartTime() {
        return certStartTime;
    }

    public int getCertType() {
        return certType;
    }

    /**
     * status is a long while certType is an int, so the same sample value 1 is stored through
     * setStatus(1L) and setCertType(1).
     */
    public long getStatus() {
        return status;
    }

    public void setCertEndTime(long certEndTime) {
        this.certEndTime = certEndTime;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertStartTime(long certStartTime) {
        this.certStartTime = certStartTime;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
