/*
 * Award record held in private fields and filled through setters; no getters appear in this class.
 */
package com.galmeto.kkcommon.struct;

public class AwardInfo  {


    /**
     * awardId, awardPrice, awardType and awardCount are ints; the icon, description and name are
     * strings.
     */
    private int awardId;
    private String awardIcon;
    private String awardDesc;
    private String awardName;
    private int awardPrice;
    private int awardType;
    private int awardCount;

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardPrice(int awardPrice) {
        this.awardPrice = awardPrice;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setAwardIcon(String awardIcon) {
        this.awardIcon = awardIcon;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }
}
