/*
 * Special gift entry whose identity is its gift id alone.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class GiftConfigDetailInfo {
    //礼物ID
    public int giftId;
    //特殊礼物类型
    public int giftType;
    //礼物类型对应的标题
    public String message;

    /**
     * Equality and hashCode both use only giftId, so an entry built with id 5 alone equals one
     * built with id 5 and any type or message, and both fall in the same hash bucket. The classes
     * must also match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GiftConfigDetailInfo that = (GiftConfigDetailInfo) o;
        return giftId == that.giftId;
    }

    public GiftConfigDetailInfo(int giftId) {
        this.giftId = giftId;
    }

    public GiftConfigDetailInfo(int giftId, int giftType, String message) {
        this.giftId = giftId;
        this.giftType = giftType;
        this.message = message;
    }

    @Override
    public int hashCode() {
        return Objects.hash(giftId);
    }
}
