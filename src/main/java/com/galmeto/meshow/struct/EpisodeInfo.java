/*
 * Describes one episode of a series. Lists sort episodes by sortOrder, while equality and hashing
 * use episodeId. So two different episodes with the same sortOrder compare as 0 yet stay unequal.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.NonNull;

/**
 * 剧集详情
 */
public class EpisodeInfo implements Comparable<EpisodeInfo> {

    /**
     * 剧集id
     */
    public int episodeId;

    /**
     * 剧集标题
     */
    public String title;

    /**
     * 视频封面图
     */
    public String coverUrl;

    /**
     * 视频时长
     */
    public long duration;

    /**
     * 视频url
     */
    public String videoUrl;

    /**
     * 排序序号
     */
    public int sortOrder;

    @Override
    public int compareTo(@NonNull EpisodeInfo o) {
        // Ascending by sortOrder: orders 2 and 5 give -3, so the first episode sorts earlier.
        return o != null ? sortOrder - o.sortOrder : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        EpisodeInfo that = (EpisodeInfo) obj;
        return episodeId == that.episodeId;
    }

    @Override
    public int hashCode() {
        return episodeId;
    }
}
