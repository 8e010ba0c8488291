/*
 * Identifies a downloadable resource by resourceId, resourceUrl and version; these three drive
 * equals, hashCode and the key and zip name built from the hash. The download state fields start
 * at -1 and false and never affect identity, so an object keeps its key while its progress
 * changes.
 */
package com.galmeto.kkcommon.struct;

public class DateDownloadInfo {
    //passive
    public long resourceId;
    public String resourceUrl;
    public long version;

    //internal
    public int downloadState = -1;
    public int downloadProgress = -1;
    public boolean downloading = false;//用于标记正在请求下载

    /**
     * Returns the hash as decimal text, so objects equal under this class's equals give the same
     * key, while different resources can still share one.
     */
    public String toKey() {
        return String.valueOf(hashCode());
    }

    public String zipFileName() {
        return (new StringBuffer()).append(this.hashCode()).append(".zip").toString().trim();
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit value into 32 bits by xoring its high and low halves; resourceId 1,
        // resourceUrl null and version 2 give 1, then 31, then 31 * 31 + 2 = 963.
        int result = (int) (resourceId ^ (resourceId >>> 32));
        result = 31 * result + (resourceUrl != null ? resourceUrl.hashCode() : 0);
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance is never equal to a plain DateDownloadInfo
        // or to another subclass, even with the same id, url and version.
        if (o == null || getClass() != o.getClass()) return false;

        DateDownloadInfo that = (DateDownloadInfo) o;

        if (resourceId != that.resourceId) return false;
        if (version != that.version) return false;
        return resourceUrl != null ? resourceUrl.equals(that.resourceUrl) : that.resourceUrl == null;
    }
}
