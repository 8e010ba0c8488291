/*
 * Paged list of activities: a total count, a page count, a path prefix, a tag code and the items,
 * each with id, texts, URLs and a start and end time. @Keep stops code shrinking from removing or
 * renaming these classes and members.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ActivityBean {

    /**
     * Plain field copied by setCount; it is not derived from activityList.size().
     */
    private int count;
    /**
     * Stored as given; nothing here joins it to the item URLs.
     */
    private String pathPrefix;
    private List<ActivityListBean> activityList;
    /**
     * Capitalised field name, kept as is in both the getter and the setter.
     */
    private String TagCode;
    private int totalPage;

    /**
     * Returns the stored list itself, so changes made by a caller show up in this bean.
     */
    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public int getCount() {
        return count;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getTagCode() {
        return TagCode;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setActivityList(List<ActivityListBean> activityList) {
        this.activityList = activityList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setTagCode(String TagCode) {
        this.TagCode = TagCode;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One activity entry, with plain getters and setters over private fields.
     */
    @Keep
    public static class ActivityListBean {
        private long activityId;
        private String activityTitle;
        /**
         * The image URL is kept separate from the two link URLs below.
         */
        private String imgURL;
        private String activityDesc;
        /**
         * Two link fields are kept: activityURL and appActivityURL.
         */
        private String activityURL;
        private String appActivityURL;
        /**
         * Start and end are raw long values; nothing here sets a unit or checks that start comes
         * before end.
         */
        private long startDate;
        private long endDate;

        public String getActivityDesc() {
            return activityDesc;
        }

        public long getActivityId() {
            return activityId;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityURL() {
            return activityURL;
        }

        public String getAppActivityURL() {
            return appActivityURL;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getImgURL() {
            return imgURL;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public void setActivityURL(String activityURL) {
            this.activityURL = activityURL;
        }

        public void setAppActivityURL(String appActivityURL) {
            this.appActivityURL = appActivityURL;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }
    }
}
