/*
 * Wraps one cell of a gift grid as an asymmetric grid item. It holds a type code plus whichever of
 * banner info, extended info or gift goes with that code. The type sets the cell's size ratios and
 * decides which payload equality compares.
 */
package com.galmeto.kkcommon.room.gift;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.galmeto.kkcommon.widget.Asymmetric.AsymmetricItem;

@SuppressLint("ParcelCreator")
public class GiftItem implements AsymmetricItem {
    public int type;
    public GiftBannerInfo bannerInfo;
    public ExtendGiftInfo extendInfo;
    public Gift gift;

    @Override
    public float getWidthRatio() {
        // Type 1 cells take twice the width and height of other cells (2 x 2.2 against 1 x 1.1),
        // so both sizes keep the same 1:1.1 shape.
        return type == 1 ? 2f : 1f;
    }

    @Override
    public float getHeightRatio() {
        return type == 1 ? 2.2f : 1.1f;
    }

    /**
     * 是否为普通礼物类型
     *
     * @return true：普通礼物类型；false：其它类型
     */
    public boolean isGiftType() {
        return type == 4;
    }

    /**
     * 是否是库存礼物
     */
    public boolean isStockGift(){
        // Also requires type 4, so a StockGift held under any other type does not count as a stock
        // gift.
        return isGiftType() && gift != null && gift instanceof StockGift;
    }

    /**
     * 是否是有效的礼物类型
     */
    public boolean hasValidGift() {
        return isGiftType() && gift != null;
    }

    @Override
    public boolean equals(Object obj) {
        // Classes are matched by simple name before the casts below.
        if (obj == null || !obj.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
            return false;
        }
        // Only types 2, 7, 1 and 4 can be equal. Each compares just its own payload and requires
        // the other item's payload to be non-null, so any other type, including two type 0 items,
        // is never equal.
        if (type == 2) {
            GiftItem item = (GiftItem) obj;
            if (item.type == type && item.extendInfo != null && item.extendInfo.equals(extendInfo)) {
                return true;
            }
        }

        if (type == 7) {
            GiftItem item = (GiftItem) obj;
            if (item.type == type && item.extendInfo != null && item.extendInfo.equals(extendInfo)) {
                return true;
            }
        }

        if (type == 1) {
            GiftItem item = (GiftItem) obj;
            if (item.type == type && item.bannerInfo != null && item.bannerInfo.equals(bannerInfo)) {
                return true;
            }
        }

        if (type == 4) {
            GiftItem item = (GiftItem) obj;
            if (item.type == type && item.gift != null && item.gift.equals(gift)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
