/*
 * Serializable value object for one news picture. Equality and hash code cover all six string
 * fields with null-safe comparison. Instances can serve as set members or map keys only while
 * their fields stay unchanged.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 新闻图片信息
 */
public class NewsPicInfo implements Serializable {

    public String thumbUrl;
    public String title;
    public String description;
    public String url;
    public String sourceName;
    public String picId;

    /**
     * Equal only when the classes match exactly and every field is equal or null on both sides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsPicInfo that = (NewsPicInfo) o;

        if (thumbUrl != null ? !thumbUrl.equals(that.thumbUrl) : that.thumbUrl != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (sourceName != null ? !sourceName.equals(that.sourceName) : that.sourceName != null)
            return false;
        return picId != null ? picId.equals(that.picId) : that.picId == null;
    }

    /**
     * Starts from thumbUrl's hash and folds in each later field with factor 31, null adding 0, so
     * an all-null instance hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = thumbUrl != null ? thumbUrl.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (sourceName != null ? sourceName.hashCode() : 0);
        result = 31 * result + (picId != null ? picId.hashCode() : 0);
        return result;
    }
}
