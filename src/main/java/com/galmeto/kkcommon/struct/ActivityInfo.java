/*
 * Banner or advert record with JSON key mapping through Gson @SerializedName, a first-charge test
 * on activityType, and equals and hashCode built over the same fields. It is Serializable so it
 * can be stored or passed as a whole object.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>广告信息</p>
 */
@Keep
public class ActivityInfo implements Serializable {

    /**
     * JSON "bannerId" fills activityId; the Java name differs from the key.
     */
    @SerializedName("bannerId")
    public int activityId;
    @SerializedName("androidBannerPath")
    public String topMobileURL;
    @SerializedName("linkPath")
    public String activityURL;
    /**
     * JSON "bannerTitle" fills shareContent.
     */
    @SerializedName("bannerTitle")
    public String shareContent;
    public String activityTITLE;
    public String shareUrl;
    public String shareImage;
    public String shareThumbUrl;
    public long roomId;
    public int activityType;


    /**
     * 是否首冲活动
     *
     * @return true 首冲活动
     */
    public boolean isFirstCharge() {
        // activityType 1 or 2 counts as first charge; for example 2 gives true and 3 gives false.
        return activityType == 1 || activityType == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so a subclass instance is never equal to a plain
        // ActivityInfo.
        if (o == null || getClass() != o.getClass()) return false;

        ActivityInfo that = (ActivityInfo) o;

        if (activityId != that.activityId) return false;
        if (roomId != that.roomId) return false;
        if (activityType != that.activityType) return false;
        // Every string field is compared null-safely: two nulls match, and null never matches a
        // non-null value.
        if (topMobileURL != null ? !topMobileURL.equals(that.topMobileURL) : that.topMobileURL != null)
            return false;
        if (activityURL != null ? !activityURL.equals(that.activityURL) : that.activityURL != null)
            return false;
        if (shareContent != null ? !shareContent.equals(that.shareContent) : that.shareContent != null)
            return false;
        if (activityTITLE != null ? !activityTITLE.equals(that.activityTITLE) : that.activityTITLE != null)
            return false;
        if (shareUrl != null ? !shareUrl.equals(that.shareUrl) : that.shareUrl != null)
            return false;
        if (shareImage != null ? !shareImage.equals(that.shareImage) : that.shareImage != null)
            return false;
        return shareThumbUrl != null ? shareThumbUrl.equals(that.shareThumbUrl) : that.shareThumbUrl == null;

    }

    @Override
    public int hashCode() {
        // Starts from activityId and folds in the same fields equals compares, with a multiplier
        // of 31 each step, which keeps equal objects on equal hashes.
        int result = activityId;
        result = 31 * result + (topMobileURL != null ? topMobileURL.hashCode() : 0);
        result = 31 * result + (activityURL != null ? activityURL.hashCode() : 0);
        result = 31 * result + (shareContent != null ? shareContent.hashCode() : 0);
        result = 31 * result + (activityTITLE != null ? activityTITLE.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (shareImage != null ? shareImage.hashCode() : 0);
        result = 31 * result + (shareThumbUrl != null ? shareThumbUrl.hashCode() : 0);
        // Folds the 64-bit roomId into 32 bits by XOR-ing its high half into its low half.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + activityType;
        return result;
    }
}
