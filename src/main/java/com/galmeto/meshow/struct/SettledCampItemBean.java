/*
 * Category node whose secondItemCatList holds more SettledCampItemBean objects, forming a tree
 * read through plain accessors. Nothing in the code limits the depth. toString exposes only the
 * name.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class SettledCampItemBean extends BaseBean {
    /**
     * 商家类目
     */
    private int catId;

    /**
     * 类目级别
     */
    private int catLevel;

    /**
     * 目录的名字
     */
    private String catName;

    /**
     * 二级类目，一级类目才有
     */
    private List<SettledCampItemBean> secondItemCatList;

    /**
     * 内容特殊权限。0没有，1有
     */
    private int specialPermission;

    public int getCatId() {
        return catId;
    }

    public int getCatLevel() {
        return catLevel;
    }

    public String getCatName() {
        return catName;
    }

    /**
     * Returns the stored reference as is; the field has no initializer, so it is null until
     * setSecondItemCatList runs.
     */
    public List<SettledCampItemBean> getSecondItemCatList() {
        return secondItemCatList;
    }

    public int getSpecialPermission() {
        return specialPermission;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatLevel(int catLevel) {
        this.catLevel = catLevel;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setSecondItemCatList(List<SettledCampItemBean> secondItemCatList) {
        this.secondItemCatList = secondItemCatList;
    }

    public void setSpecialPermission(int specialPermission) {
        this.specialPermission = specialPermission;
    }

    @Override
    public String toString() {
        // Appending an empty string turns a null catName into the text null instead of returning
        // null. For example, catName Snacks gives Snacks and an unset name gives null.
        return catName + "";
    }
}
