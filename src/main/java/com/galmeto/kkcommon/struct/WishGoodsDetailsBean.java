/*
 * Describes one wish goods item: ids, name, price, wish count and icon, plus actor id, nickname,
 * goods count and stock number. It is Serializable with a fixed serialVersionUID, so the
 * serialized form stays matched only while that constant is unchanged. WishOrdersBean extends it,
 * so every order carries these fields and accessors. toString prints the goods fields but leaves
 * out stockNum.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WishGoodsDetailsBean implements Serializable{


    /**
     * wishGoodsId : 1
     * wishGoodsName : 背LV包
     * wishGoodsPrice : 10
     * wishCount : 1
     * userWishGoodsId : 1234
     * wishGoodsIcon : {"32*32":"icon_url","64*64":"icon_url"128："}
     * 许愿goodsCount
     * nickname
     */
    private static final long serialVersionUID = -9065645186581189940L;
    private int wishGoodsId;
    private String wishGoodsName;
    private int wishGoodsPrice;
    private int wishCount;
    private int userWishGoodsId;
    /**
     * Serializing this object also serializes this field, so WishGoodsIconBean must be
     * Serializable, or writeObject throws NotSerializableException when the icon is non-null.
     */
    private WishGoodsIconBean wishGoodsIcon;

    /**
     * These four fields lie outside the sample JSON shape documented above and are kept only
     * through their own getters and setters.
     */
    private long actorId;
    private String nickname;
    private int goodsCount;
    private int stockNum;

    public long getActorId() {
        return actorId;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setActorId(long actorId) {
        this.actorId = actorId;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getUserWishGoodsId() {
        return userWishGoodsId;
    }

    public int getWishCount() {
        return wishCount;
    }

    public WishGoodsIconBean getWishGoodsIcon() {
        return wishGoodsIcon;
    }

    public int getWishGoodsId() {
        return wishGoodsId;
    }

    public String getWishGoodsName() {
        return wishGoodsName;
    }

    public int getWishGoodsPrice() {
        return wishGoodsPrice;
    }

    public void setUserWishGoodsId(int userWishGoodsId) {
        this.userWishGoodsId = userWishGoodsId;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }

    public void setWishGoodsIcon(WishGoodsIconBean wishGoodsIcon) {
        this.wishGoodsIcon = wishGoodsIcon;
    }

    public void setWishGoodsId(int wishGoodsId) {
        this.wishGoodsId = wishGoodsId;
    }

    public void setWishGoodsName(String wishGoodsName) {
        this.wishGoodsName = wishGoodsName;
    }

    public void setWishGoodsPrice(int wishGoodsPrice) {
        this.wishGoodsPrice = wishGoodsPrice;
    }

    /**
     * Unset strings print as null, and wishGoodsIcon is printed through its own toString. stockNum
     * is the one field not included.
     */
    @Override
    public String toString() {
        return "WishGoodsDetailsBean{" +
                "wishGoodsId=" + wishGoodsId +
                ", wishGoodsName='" + wishGoodsName + '\'' +
                ", wishGoodsPrice=" + wishGoodsPrice +
                ", goodsCount=" + goodsCount +
                ", wishCount=" + wishCount +
                ", actorId=" + actorId +
                ", nickname='" + nickname + '\'' +
                ", userWishGoodsId=" + userWishGoodsId +
                ", wishGoodsIcon=" + wishGoodsIcon +
                '}';
    }
}
