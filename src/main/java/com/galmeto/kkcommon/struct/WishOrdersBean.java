/*
 * Represents one wish order. It extends WishGoodsDetailsBean, so it carries all the goods fields
 * and their accessors. On top of these it adds an order id, times, state, type, shipping details,
 * a goods link and description, and a nested delivery address. Its toString is the inherited one,
 * so printing an order shows only the goods fields.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class WishOrdersBean extends WishGoodsDetailsBean{

    private long wishOrderId;
    private long addTime;
    private int state;  //订单状态：1已接单 2已发货 3已完成
    private int type;  //订单类型(1 折扣商品;2 商品)
    private long sendTime;
    private String courierCompany;
    private String goodsUrl;
    private String goodsDesc;
    private String waybillNumber;  //快递单号
    /**
     * Null until setAddrInfo is called; AddrInfoBean holds the consignee name, mobile number and
     * detail address as plain strings.
     */
    private AddrInfoBean addrInfo;


    /**
     * addTime and sendTime are stored as given; nothing here checks their order or units.
     */
    public long getAddTime() {
        return addTime;
    }

    public AddrInfoBean getAddrInfo() {
        return addrInfo;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public long getWishOrderId() {
        return wishOrderId;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAddrInfo(AddrInfoBean addrInfo) {
        this.addrInfo = addrInfo;
    }

    public void setCourierCompany(String courierCompany) {
        this.courierCompany = courierCompany;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Accepts any int; values outside those listed on the field are not rejected.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * No range check either; any int is kept.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setWaybillNumber(String waybillNumber) {
        this.waybillNumber = waybillNumber;
    }

    public void setWishOrderId(long wishOrderId) {
        this.wishOrderId = wishOrderId;
    }


    @Keep
    public static class AddrInfoBean {

        private String consigneeName;
        private String consigneeMobile;
        private String detailAddress;

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getConsigneeMobile() {
            return consigneeMobile;
        }

        public void setConsigneeMobile(String consigneeMobile) {
            this.consigneeMobile = consigneeMobile;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }
    }
}
