/*
 * Product banner media entry. isVideo is true only when type is 1; any other value counts as not a
 * video.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProductBannerInfo implements Serializable {
    /**
     * 0 图片，1视频
     */
    public int type;
    public String productUrlBig;// 商品详细大图|视频实例(移动端)
    public String productUrl;//商品图片|视频实例(移动端)

    public String videoUrl;

    public boolean isVideo(){
        return type == 1;
    }
}
