/*
 * Keep-annotated, serializable product model holding pricing, stock, auction, media, supplier and
 * distribution fields. Identity is productId alone, because equals and hashCode ignore every other
 * field. Two snapshots of one product with different prices or stock therefore compare equal.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品信息结构体
 */
@Keep
public class ProductInfo implements Serializable {

    public long productId;// 商品id
    public long catId;

    public String productName;// 商品名称
    public String productSpec;// 商品规格
    public long productPrice;// 商品手令价格(kb币金额)
    public long nowPrice;
    public int actorStockNum;// 礼物库存(来自直播间)
    public int stockNum;// 礼物库存(总的库存)
    public int productCount;// 商品出售数量
    public String productUrl;// 商品图片实例(移动端)
    public String productUrl_big;// 商品详细大图(移动端)
    public long actorId;// 所属主播id
    /**
     * Starts as an empty list, while productDetailUrls, productBannerUrls and videoUrls start
     * null.
     */
    public ArrayList<AuctionRecordList.BiddingBean> auctionBiddingRecordDTOS = new ArrayList<>(); //	出价记录列表
    public long auctionEndTime;//	竞拍结束时间（当前时间<竞拍结束时间说明竞拍没结束，否则结束）
    public ArrayList<ProductDetailInfo> productDetailUrls;//商品详情(h5)
    public String productDetailDesc;// 商品详情描述
    /**
     * Defaults to -1 rather than 0, and buyLimit below does the same.
     */
    public long discountPrice = -1;
    public int supportReturn;//是否支持商品返现
    public int buyLimit = -1;//	购买限制数
    public int isCashBack;//	(0不是返现，1返现)
    public long expressPrice;
    public int productType;//	（0官方商品，1明星商品，4商家分销商品）
    public int isValid;
    public int auctionState;
    public long auctionId;
    public long supplierId;
    public long auctionTimeDown;
    public long upsetPrice;
    public long minIncrease;
    public long userBiddingPrice;
    public ArrayList<ProductBannerInfo> productBannerUrls;
    public ArrayList<ProductBannerInfo> videoUrls;
    public SupplierInfo supplier;
    public long dealPrice;
    public String catName;
    public int giftId;
    public int supportDistribution; //0不支持分销 1支持分销
    /**
     * Rates are in thousandths, so a rate of 50 means 5 percent of the price.
     */
    public int distributorCommissionRate; //1级分销佣金比例(千分比)
    public long distributorCommissionAmount; //1级分销佣金金额(kb币)
    public int subordinateCommissionRate; //下级分销佣金比例(千分比)
    public long subordinateCommissionAmount; //下级分销佣金金额(kb币)


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductInfo that = (ProductInfo) o;
        return productId == that.productId;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does,
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (productId ^ (productId >>> 32));
    }
}
