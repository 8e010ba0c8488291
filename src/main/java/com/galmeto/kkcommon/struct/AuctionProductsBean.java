/*
 * Serializable auction product record: pricing, stock, supplier and superior user details,
 * commission and cash-back numbers, and two nested lists, one of banner images and one of detail
 * images. @Keep keeps the field names from being changed by code shrinking.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AuctionProductsBean implements Serializable {
    /**
     * All prices, rates and amounts are plain ints; nothing here sets a unit or a scale.
     */
    public int proxy;
    public int auctionId;
    public int upsetPrice;
    public int nowPrice;
    public int userBiddingPrice;
    public int auctionState;
    public String productName;
    public String productUrl;
    public int owner;
    public int productType;
    public String superiorNickname;
    public int supplierId;
    public int isDistribution;
    public int superiorGender;
    public String superiorPortrait;
    public int productCount;
    /**
     * The only snake-case field; its name must stay as it is to keep matching the data it is
     * filled from.
     */
    public String productUrl_big;
    public int minIncrease;
    public int supplierGender;
    public int productPrice;
    public int buyLimit;
    public String supplierNickname;
    public int isCashBack;
    public int superiorProductId;
    public int superiorUserId;
    public int productId;
    public int actorStockNum;
    public int topCashBachAmount;
    public List<ProductBannerUrlsBean> productBannerUrls;
    public int stockNum;
    public int subordinateCommissionRate;
    public int cashBackChance;
    public int distributorCommissionRate;
    public List<ProductDetailUrlsBean> productDetailUrls;
    public String supplierPortrait;
    public int onShelveTime;
    public int prizeChance;
    public int cashBackBaseCount;
    public int discountPrice;
    public int productLabel;
    public int subordinateCommissionAmount;
    public int isKeyAgent;
    public int distributorCommissionAmount;
    public int supportReturn;
    public int productStatus;
    public int giftId;
    /**
     * The only long value besides nothing else; every other number here is an int.
     */
    public long addTime;
    public int auctionTimeDown;
    public int giftPrice;

    /**
     * Banner image pair: a normal URL and a large one.
     */
    @Keep
    public static class ProductBannerUrlsBean {

        public String productUrl;
        public String productUrlBig;
    }

    /**
     * Detail image URL together with its pixel width and height.
     */
    @Keep
    public static class ProductDetailUrlsBean {
        public String productDetailUrl;
        public int pictureHeight;
        public int pictureWidth;
    }
}
