/*
 * A serializable order record in which every value, ids and times included, is a String. equals
 * and hashCode cover all eighteen fields in the same order, so two orders are equal only when each
 * field matches, with null matching null. The hash is built from mutable public fields. Changing
 * any of them after the order is stored in a hash-based collection leaves it filed under its old
 * hash.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class SubmitOrder implements Serializable {

    /**
     * Ids are text too, so equality is textual; e.g. buyerId "07" and "7" make two orders unequal.
     */
    public String orderNo;             //订单编号
    public String orderStatus;         //订单状态
    public String buyerNickname;              //用户昵称
    public String buyerId;                //用户id
    public String productId;               //商品id
    public String productName;             //商品名称
    public String createTime;              //支付时间
    public String receiverPhone;
    public String receiverName;
    public String province;
    public String city;
    public String district;
    public String street;
    public String shippingCompany;       //物流公司
    public String trackingNo;            //物流单号
    public String postcode;              //邮编
    public String payType;             //支付方式
    public String remark;              //买家备注

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // SubmitOrder.
        if (o == null || getClass() != o.getClass()) return false;

        SubmitOrder that = (SubmitOrder) o;

        // Each line follows the same null-safe pattern: if both are null they match, if only one
        // is null the check fails, otherwise String.equals decides. The first mismatch returns
        // false.
        if (orderNo != null ? !orderNo.equals(that.orderNo) : that.orderNo != null) return false;
        if (orderStatus != null ? !orderStatus.equals(that.orderStatus) : that.orderStatus != null)
            return false;
        if (buyerNickname != null ? !buyerNickname.equals(that.buyerNickname) : that.buyerNickname != null)
            return false;
        if (buyerId != null ? !buyerId.equals(that.buyerId) : that.buyerId != null) return false;
        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;
        if (receiverPhone != null ? !receiverPhone.equals(that.receiverPhone) : that.receiverPhone != null)
            return false;
        if (createTime != null ? !createTime.equals(that.createTime) : that.createTime != null)
            return false;
        if (province != null ? !province.equals(that.province) : that.province != null)
            return false;
        if (receiverName != null ? !receiverName.equals(that.receiverName) : that.receiverName != null)
            return false;
        if (street != null ? !street.equals(that.street) : that.street != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (district != null ? !district.equals(that.district) : that.district != null)
            return false;
        if (productName != null ? !productName.equals(that.productName) : that.productName != null)
            return false;
        if (shippingCompany != null ? !shippingCompany.equals(that.shippingCompany) : that.shippingCompany != null)
            return false;
        if (trackingNo != null ? !trackingNo.equals(that.trackingNo) : that.trackingNo != null)
            return false;
        if (postcode != null ? !postcode.equals(that.postcode) : that.postcode != null)
            return false;
        if (payType != null ? !payType.equals(that.payType) : that.payType != null) return false;
        // The last field's result is the answer, since every earlier field has already matched.
        return remark != null ? remark.equals(that.remark) : that.remark == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals checks them, using 0 for null; e.g. all fields null
        // except remark "A" gives 65. Larger values wrap around on int overflow.
        int result = orderNo != null ? orderNo.hashCode() : 0;
        result = 31 * result + (orderStatus != null ? orderStatus.hashCode() : 0);
        result = 31 * result + (buyerNickname != null ? buyerNickname.hashCode() : 0);
        result = 31 * result + (buyerId != null ? buyerId.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (receiverPhone != null ? receiverPhone.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (receiverName != null ? receiverName.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (district != null ? district.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (shippingCompany != null ? shippingCompany.hashCode() : 0);
        result = 31 * result + (trackingNo != null ? trackingNo.hashCode() : 0);
        result = 31 * result + (postcode != null ? postcode.hashCode() : 0);
        result = 31 * result + (payType != null ? payType.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        return result;
    }
}
