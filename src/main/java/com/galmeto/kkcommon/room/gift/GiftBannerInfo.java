/*
 * Describes the activity banner held by a Gift or a GiftCategory, with Gson mapping the JSON key
 * giftActivityId onto activityId. equals and hashCode both cover all six fields, and null strings
 * count as equal to null.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GiftBannerInfo {

    @SerializedName("giftActivityId")
    public int activityId;
    public String activityName;
    public String activityDesc;
    public int bannerUrlType;
    public String appBannerUrl;
    public String appActivityUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftBannerInfo that = (GiftBannerInfo) o;

        if (this.activityId != that.activityId) return false;
        if (this.bannerUrlType != that.bannerUrlType) return false;
        if (this.activityName != null ? !this.activityName.equals(that.activityName) : that.activityName != null) return false;
        if (this.activityDesc != null ? !this.activityDesc.equals(that.activityDesc) : that.activityDesc != null) return false;
        if (this.appBannerUrl != null ? !this.appBannerUrl.equals(that.appBannerUrl) : that.appBannerUrl != null) return false;
        return this.appActivityUrl != null ? this.appActivityUrl.equals(that.appActivityUrl) : that.appActivityUrl == null;
    }

    /**
     * Standard 31-multiplier hash in which a null string adds 0. For example, activityId 3 and
     * bannerUrlType 2 with all strings null give 3, then 93, 2883, 89375, 2770625 and finally
     * 85889375.
     */
    @Override
    public int hashCode() {
        int result = activityId;
        result = 31 * result + (activityName != null ? activityName.hashCode() : 0);
        result = 31 * result + (activityDesc != null ? activityDesc.hashCode() : 0);
        result = 31 * result + bannerUrlType;
        result = 31 * result + (appBannerUrl != null ? appBannerUrl.hashCode() : 0);
        result = 31 * result + (appActivityUrl != null ? appActivityUrl.hashCode() : 0);
        return result;
    }
}
