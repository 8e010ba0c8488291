/*
 * Data holder for a pathPrefix string and a list of CataListBean entries. Getters hand back the
 * stored reference and setters assign it directly, so no copy is made and callers share the same
 * list instance.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PlayTogetherBean extends BaseBean {
    private String pathPrefix;

    /**
     * Starts as an empty ArrayList, so getCataList returns a non-null list on a new object until
     * setCataList replaces it, possibly with null.
     */
    private List<CataListBean> cataList = new ArrayList<>();

    public List<CataListBean> getCataList() {
        return cataList;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setCataList(List<CataListBean> cataList) {
        this.cataList = cataList;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    /**
     * One cataList entry: ints, strings and booleans, each private with a matching getter and
     * setter, and no derived values or checks.
     */
    public static class CataListBean extends BaseBean{
        private int cataId;
        private String hall_poster;
        private int initialWeightValue;
        private String subTitle;
        private String title;
        private String title_poster;
        private boolean isTop;
        private int type;
        private boolean showActorPoster;

        public int getCataId() {
            return cataId;
        }

        public String getHall_poster() {
            return hall_poster;
        }

        public int getInitialWeightValue() {
            return initialWeightValue;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_poster() {
            return title_poster;
        }

        public int getType() {
            return type;
        }

        /**
         * The boolean accessor pair is isIsTop and setIsTop, built from the field name isTop
         * rather than top. Code that looks the property up by accessor name must use those exact
         * names.
         */
        public boolean isIsTop() {
            return isTop;
        }

        public boolean isShowActorPoster() {
            return showActorPoster;
        }

        public void setCataId(int cataId) {
            this.cataId = cataId;
        }

        public void setHall_poster(String hall_poster) {
            this.hall_poster = hall_poster;
        }

        public void setInitialWeightValue(int initialWeightValue) {
            this.initialWeightValue = initialWeightValue;
        }

        /**
         * The parameter is named top but is written into isTop, the field that isIsTop reads back.
         */
        public void setIsTop(boolean top) {
            isTop = top;
        }

        public void setShowActorPoster(boolean showActorPoster) {
            this.showActorPoster = showActorPoster;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_poster(String title_poster) {
            this.title_poster = title_poster;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
