/*
 * Holds a user's wish goods list together with a count, a maximum count, an actor id and a
 * nickname.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WishGoodsBean {

    /**
     * count : 1
     * maxWishGoodsCount : 10
     * wishGoodsList : [{"wishGoodsId":1,"wishGoodsName":"背LV包","wishGoodsPrice":10,"wishCount":1,"userWishGoodsId":1234,"wishGoodsIcon":{"32*32":"icon_url","64*64":"icon_url"}}]
     * actorId : 1
     * nickname : aaa
     */

    private int count;
    /**
     * Stored as given; nothing here compares it or count with the list size.
     */
    private int maxWishGoodsCount;
    private long actorId;
    private String nickname;

    /**
     * Starts as an empty ArrayList, so getCwishGoodsList returns null only if setCwishGoodsList
     * has been passed null.
     */
    private List<WishGoodsDetailsBean> wishGoodsList = new ArrayList<>();

    public long getActorId() {
        return actorId;
    }

    public int getCount() {
        return count;
    }

    public List<WishGoodsDetailsBean> getCwishGoodsList() {
        return wishGoodsList;
    }

    public int getMaxWishGoodsCount() {
        return maxWishGoodsCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setActorId(long actorId) {
        this.actorId = actorId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through the getter.
     */
    public void setCwishGoodsList(List<WishGoodsDetailsBean> cwishGoodsList) {
        this.wishGoodsList = cwishGoodsList;
    }

    public void setMaxWishGoodsCount(int maxWishGoodsCount) {
        this.maxWishGoodsCount = maxWishGoodsCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


}
