/*
 * Holds a count, a message and a list of bound entries, each with an add time, nickname and sub
 * count.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrderShareBean {

    public int count;
    public String TagMsg;
    public List<SubBindListBean> subBindList;

    @Keep
    public static class SubBindListBean {

        public long addTime;
        public String nickName;
        public int subCount;
    }
}
