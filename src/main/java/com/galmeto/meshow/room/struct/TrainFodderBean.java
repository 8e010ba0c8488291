/*
 * Holds a list of feed items, each carrying counts, produce, ripe and expiry times, ripe and full
 * status codes, a source type string and a steal flag. Callers get the live list from
 * getFodderList and may replace it with setFodderList. Items count as equal when their fodderId
 * matches, so list lookups such as contains, indexOf and remove(Object) find an item by id
 * whatever its other fields hold.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌宠魔法饲料数据结构
 */
public class TrainFodderBean extends BaseBean {

    // 列表
    private List<FodderListBean> fodderList = new ArrayList<>();

    // 获取饲料列表
    public List<FodderListBean> getFodderList() {
        // Returns the list held by the bean, not a copy, so additions or removals by the caller
        // change this bean's contents.
        return fodderList;
    }

    // 设置饲料列表
    public void setFodderList(List<FodderListBean> fodderList) {
        // Replaces the empty default with the given reference; a null argument leaves
        // getFodderList returning null.
        this.fodderList = fodderList;
    }

    public static class FodderListBean extends BaseBean {

        // 失效时间
        private long expireTime;
        // 魔法饲料ID
        private int fodderId;
        // 魔法饲料满值状态,0:未满值，1:已满值，不可领取,2:已满值
        private int fullStatus;
        // 初始数量
        private int initialNumber;
        // 数量
        private int number;
        // 获得时间，发放时间
        private long produceTime;
        // 剩余时间(成熟结算倒计时)
        private long ripeCountdown;
        // 成熟状态status:0.未成熟；1.已成熟
        private int ripeStatus;
        // 成熟时间
        private long ripeTime;
        // 1：碎片奖励;2：体验奖励;3：禮物獎勵；4：贈送奖励;5.任务奖励
        private String sourceType;
        // 是否可被偷取 0 - 可被偷 1 - 不可被偷
        private int rubStatus = 1;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FodderListBean) {
                FodderListBean mObj = (FodderListBean) obj;
                // Only the id is compared: two items with fodderId 7 but number 3 and number 5 are
                // equal, so a list holding either one reports contains true for the other.
                return fodderId == mObj.getFodderId();
            }
            // Null and any object that is not a FodderListBean are never equal to an item.
            return false;
        }

        // 获取失效时间
        public long getExpireTime() {
            return expireTime;
        }

        // 获取魔法饲料ID
        public int getFodderId() {
            return fodderId;
        }

        // 获取魔法饲料满值状态
        public int getFullStatus() {
            return fullStatus;
        }

        // 获取初始数量
        public int getInitialNumber() {
            return initialNumber;
        }

        // 获取数量
        public int getNumber() {
            // Set separately from initialNumber; nothing here keeps number at or below
            // initialNumber.
            return number;
        }

        // 获取获得时间
        public long getProduceTime() {
            return produceTime;
        }

        // 获取倒计时(成熟结算倒计时)
        public long getRipeCountdown() {
            return ripeCountdown;
        }

        // 获取成熟状态
        public int getRipeStatus() {
            return ripeStatus;
        }

        // 获取成熟时间
        public long getRipeTime() {
            return ripeTime;
        }

        // 获取是否可偷 0-可被偷 1 - 不可被偷
        public int getRubStatus() {
            // Returns 1 for an item whose rubStatus was never set, because the field is
            // initialised to 1 instead of the int default 0.
            return rubStatus;
        }

        // 获取来源分类
        public String getSourceType() {
            return sourceType;
        }

        // 设置失效时间
        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        // 设置魔法饲料ID
        public void setFodderId(int fodderId) {
            this.fodderId = fodderId;
        }

        // 设置饲料满值状态
        public void setFullStatus(int fullStatus) {
            this.fullStatus = fullStatus;
        }

        // 设置初始数量
        public void setInitialNumber(int initialNumber) {
            this.initialNumber = initialNumber;
        }

        // 设置数量
        public void setNumber(int number) {
            this.number = number;
        }

        // 设置获得时间
        public void setProduceTime(long produceTime) {
            this.produceTime = produceTime;
        }

        // 设置剩余时间(成熟结算倒计时)
        public void setRipeCountdown(long ripeCountdown) {
            this.ripeCountdown = ripeCountdown;
        }

        // 设置成熟状态
        public void setRipeStatus(int ripeStatus) {
            this.ripeStatus = ripeStatus;
        }

        // 设置饲料成熟时间
        public void setRipeTime(long ripeTime) {
            this.ripeTime = ripeTime;
        }

        // 设置 是否被偷 0-可被偷 1 - 不可被偷
        public void setRubStatus(int rubStatus) {
            this.rubStatus = rubStatus;
        }

        // 设置来源分类
        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }
    }
}
