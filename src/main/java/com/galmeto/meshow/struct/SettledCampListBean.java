/*
 * Top-level holder for the category tree: itemCatList has no initializer, so getItemCatList
 * returns null until setItemCatList is called.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class SettledCampListBean extends BaseBean {

    /**
     * 所有一级类目列表，一级目录有下级目录
     */
    private List<SettledCampItemBean> itemCatList;

    public List<SettledCampItemBean> getItemCatList() {
        return itemCatList;
    }

    public void setItemCatList(List<SettledCampItemBean> itemCatList) {
        this.itemCatList = itemCatList;
    }
}
