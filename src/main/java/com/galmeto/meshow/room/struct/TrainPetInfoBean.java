package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

/**
 * 萌宠养成数据
 */
public class TrainPetInfoBean extends BaseBean {

    // 消耗的魔法饲料数量
    private int consumeFodder;

    // 萌宠等级
    private int level;

    // 萌宠等级进度
    private long levelExp;

    // 萌宠下一等级进度条长度
    private long nextLevelExp;

    // 萌宠形象 Url
    private String outlookUrl;

    // 萌宠 ID
    private long petId;

    // 萌宠 状态 type 1:魔法饲料；2:体验；3:礼物；4:赠送
    private int petType;

    // 消耗的魔法饲料数量
    public int getConsumeFodder() {
        return consumeFodder;
    }

    // 萌宠 等级
    public int getLevel() {
        return level;
    }

    // 萌宠 等级进度
    public long getLevelExp() {
        // Read with getNextLevelExp as progress within the current level; for example 30 of 120
        // fills a quarter of the bar.
        return levelExp;
    }

    // 萌宠 下一次经验值进度
    public long getNextLevelExp() {
        return nextLevelExp;
    }

    // 萌宠 形象Url
    public String getOutlookUrl() {
        return outlookUrl;
    }

    // 萌宠 ID
    public long getPetId() {
        // Held as a long, unlike the int level and petType, so large ids fit.
        return petId;
    }

    // 萌宠 养成状态
    public int getPetType() {
        // Uses the codes listed on the field: 1 fodder, 2 trial, 3 gift, 4 present.
        return petType;
    }

    // 设置消耗饲料数量
    public void setConsumeFodder(int consumeFodder) {
        this.consumeFodder = consumeFodder;
    }

    // 设置萌宠等级
    public void setLevel(int level) {
        this.level = level;
    }

    // 设置当前萌宠等级进度
    public void setLevelExp(long levelExp) {
        this.levelExp = levelExp;
    }

    // 设置下一等级前萌宠等级进度条长度
    public void setNextLevelExp(long nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    // 设置萌宠形象图的Url
    public void setOutlookUrl(String outlookUrl) {
        this.outlookUrl = outlookUrl;
    }

    // 设置萌宠ID
    public void setPetId(long petId) {
        this.petId = petId;
    }

    // 设置萌宠状态
    public void setPetType(int petType) {
        this.petType = petType;
    }
}
