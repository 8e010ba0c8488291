/*
 * Describes the rewards for one pet level: the level number, a pet type code and a list of award
 * entries that each carry only a description string. The award list starts empty and is handed out
 * and replaced by reference.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌宠升级奖励
 */
public class TrainLevelAwardBean extends BaseBean {

    private List<AwardListBean> awardList = new ArrayList<>();

    private int level;

    private int petType;

    // 奖励列表
    public List<AwardListBean> getAwardList() {
        return awardList;
    }

    // 等级
    public int getLevel() {
        return level;
    }

    // 萌宠类型
    public int getPetType() {
        return petType;
    }

    // 设置奖励列表
    public void setAwardList(List<AwardListBean> awardList) {
        // A null argument here makes getAwardList return null, undoing the empty default.
        this.awardList = awardList;
    }

    // 设置等级
    public void setLevel(int level) {
        this.level = level;
    }

    // 设置萌宠类型
    public void setPetType(int petType) {
        this.petType = petType;
    }

    public static class AwardListBean extends BaseBean {

        private String desc;

        // 描述
        public String getDesc() {
            return desc;
        }

        // 设置描述
        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
