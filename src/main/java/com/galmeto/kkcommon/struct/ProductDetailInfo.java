/*
 * One product detail page entry: an H5 URL with its picture dimensions.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProductDetailInfo implements Serializable {
    public int pictureWidth;
    public int pictureHeight;
    public String productDetailUrl;//商品详情(h5)
}
