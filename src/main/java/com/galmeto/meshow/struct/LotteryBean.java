/*
 * Models a lottery list as a path prefix plus entries, each entry holding draw data and its
 * product images. All state is private behind getters and setters. Both lists start as empty
 * ArrayLists, so a fresh object returns an empty list from getList or getProductImg until a setter
 * stores something else. Getters hand out the stored list itself, so a caller that changes it
 * changes the bean.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class LotteryBean extends BaseBean {


    private String pathPrefix;
    /**
     * setList stores the reference it is given rather than a copy, so after setList(x) the bean
     * and the caller share x.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    /**
     * Static nested, so it can be created on its own; one entry holds a draw id, draw name,
     * drawing and start times, status, prize count, an isGroup int and its images.
     */
    public static class ListBean extends BaseBean {

        private long drawId;
        private int status;
        private int prizeCount;
        private String drawName;
        private long drawingTime;
        private long startTime;
        private int isGroup;
        /**
         * Starts empty, so getProductImg on a new entry returns an empty list rather than null;
         * setProductImg swaps in the caller's list without copying.
         */
        private List<ProductImg> productImg = new ArrayList<ProductImg>();
        public long getDrawId() {
            return drawId;
        }

        public int getStatus() {
            return status;
        }

        public int getPrizeCount() {
            return prizeCount;
        }

        public String getDrawName() {
            return drawName;
        }

        public long getDrawingTime() {
            return drawingTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getIsGroup() {
            return isGroup;
        }

        public List<ProductImg> getProductImg() {
            return productImg;
        }

        public void setDrawId(long drawId) {
            this.drawId = drawId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPrizeCount(int prizeCount) {
            this.prizeCount = prizeCount;
        }

        public void setDrawName(String drawName) {
            this.drawName = drawName;
        }

        public void setDrawingTime(long drawingTime) {
            this.drawingTime = drawingTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setIsGroup(int isGroup) {
            this.isGroup = isGroup;
        }

        public void setProductImg(List<ProductImg> productImg) {
            this.productImg = productImg;
        }
    }

    /**
     * Holds two image URLs; the accessor names are built from the field name getProductUrlBig,
     * which gives getGetProductUrlBig and setGetProductUrlBig.
     */
    public static class ProductImg extends BaseBean {

        private String getProductUrlBig;
        private String productUrl;

        public String getGetProductUrlBig() {
            return getProductUrlBig;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setGetProductUrlBig(String getProductUrlBig) {
            this.getProductUrlBig = getProductUrlBig;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

    }
}
