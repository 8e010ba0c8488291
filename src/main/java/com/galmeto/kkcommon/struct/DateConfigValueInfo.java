/*
 * One selectable config value that is also a downloadable resource, sortable by sortIndex and
 * named on disk from its download identity.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.NonNull;

public class DateConfigValueInfo extends DateDownloadInfo implements Comparable<DateConfigValueInfo> {
    public long valueId;
    public String valueName;
    public String iconUrl;
    public String thumbUrl;
    public String previewUrl;
    public String bannerUrl;
    public String remark;
    public String colorHex;
    public String detailText;
    public long updateTime;
    public int sortIndex;

    /**
     * Uses the hashCode inherited from DateDownloadInfo, which mixes only resourceId, resourceUrl
     * and version, so values sharing those three get the same png name whatever their names, urls
     * or sortIndex.
     */
    public String pngFileName() {
        return (new StringBuffer()).append(this.hashCode()).append(".png").toString().trim();
    }

    /**
     * Orders by ascending sortIndex; equal sortIndex values compare as 0.
     */
    @Override
    public int compareTo(@NonNull DateConfigValueInfo o) {
        return Integer.compare(this.sortIndex, o.sortIndex);
    }
}
