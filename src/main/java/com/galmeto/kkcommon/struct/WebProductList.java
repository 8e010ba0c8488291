/*
 * Carries a list of ProductInfo entries along with a count.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class WebProductList {
    /**
     * 获得的产品数
     */
    public int count;
    public ArrayList<ProductInfo> products;
}
