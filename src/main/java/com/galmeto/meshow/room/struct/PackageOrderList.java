/*
 * Holds a total count and an ArrayList of PackageOrderInfo entries.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PackageOrderList {
    // 订单总数
    public int count;
    // 订单列表
    public ArrayList<PackageOrderInfo> list;
}
