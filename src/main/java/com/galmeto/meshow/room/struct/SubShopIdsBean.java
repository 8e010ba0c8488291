/*
 * Holds a list of boxed Long ids behind a plain getter and setter; the list stays null until it is
 * set.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class SubShopIdsBean extends BaseBean {
    public List<Long> getSubShopIds() {
        return subShopIds;
    }

    public void setSubShopIds(List<Long> subShopIds) {
        this.subShopIds = subShopIds;
    }

    private List<Long> subShopIds;
}
