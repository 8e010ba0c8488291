/*
 * Holds a list of DataDTO entries, each an id and name pair; the list is null until assigned.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class TradeBean extends BaseBean {
    /**
     * id : 1
     * name : App内充值
     */

    public List<DataDTO> list;

    public static class DataDTO extends BaseBean {
        public int id;
        public String name;
    }
}
