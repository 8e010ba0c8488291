/*
 * Keeps a private list of VipPrice entries that starts empty and has no accessors.
 */
package com.galmeto.kkcommon.shop;

import java.util.ArrayList;

public class Vip {
    private ArrayList<VipPrice> prices = new ArrayList<VipPrice>();//	价格列表
}
