/*
 * A page of audio news items with a total count and a path prefix. newsList starts as an empty
 * ArrayList, so getNewsList returns a list rather than null until setNewsList replaces it. Nothing
 * here combines pathPrefix with the item image URLs; callers must join them.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class AudioListBean extends BaseBean{
    private int countTotal;
    private String pathPrefix;
    /**
     * Initialized empty so that a bean with no items still yields an iterable list.
     */
    private List<NewsListBean> newsList = new ArrayList<>();

    /**
     * Kept separately from newsList; nothing ties countTotal to newsList.size().
     */
    public int getCountTotal() {
        return countTotal;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this bean.
     */
    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    /**
     * Stores the given reference. Later changes to the caller's list show through getNewsList, and
     * passing null makes getNewsList return null.
     */
    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    /**
     * A static nested class, so items can be created without an AudioListBean instance. Each image
     * size is held in its own field, and none is derived from another.
     */
    public static class NewsListBean extends BaseBean{
        private String content;
        private String imageUrl;
        private String imageUrl_128;
        private String imageUrl_1280;
        private String imageUrl_272;
        private String imageUrl_400;
        private String imageUrl_720;
        private int newsId;
        private String newsTitle;
        private int playTimes;

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageUrl_128() {
            return imageUrl_128;
        }

        public String getImageUrl_1280() {
            return imageUrl_1280;
        }

        public String getImageUrl_272() {
            return imageUrl_272;
        }

        public String getImageUrl_400() {
            return imageUrl_400;
        }

        public String getImageUrl_720() {
            return imageUrl_720;
        }

        public int getNewsId() {
            return newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageUrl_128(String imageUrl_128) {
            this.imageUrl_128 = imageUrl_128;
        }

        public void setImageUrl_1280(String imageUrl_1280) {
            this.imageUrl_1280 = imageUrl_1280;
        }

        public void setImageUrl_272(String imageUrl_272) {
            this.imageUrl_272 = imageUrl_272;
        }

        public void setImageUrl_400(String imageUrl_400) {
            this.imageUrl_400 = imageUrl_400;
        }

        public void setImageUrl_720(String imageUrl_720) {
            this.imageUrl_720 = imageUrl_720;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }
    }
}
