/*
 * Record of one shop order: its state and times, a shipping address, money amounts, buyer, seller
 * and supplier identities, express and refund details, an order type and the product list. It
 * implements Serializable, so Java serialization of an order fails if any non-null field holds an
 * object whose type is not Serializable; that includes AddressInfoBean, ProductInfo, ExpressInfo
 * and RefundInfo.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.AddressInfoBean;
import com.galmeto.kkcommon.struct.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class OrderInfo implements Serializable {

    public String orderNo;                          // 订单号
    public int orderState;                          // 订单状态
    public long addTime;                            // 下单时间

    public AddressInfoBean addrInfo;                // 地址信息

    /**
     * Each money amount is a separate long; nothing here derives payMoney or waitPayMoney from the
     * total, postage, coupon or refund values, so whoever fills the order must keep them
     * consistent.
     */
    public long orderMoney;                         // 商品总额
    public long expressMoney;                       // 邮费
    public long couponAmount;                       // 优惠券金额
    public long refundMoney;                        // 已退金额
    public long payMoney;                           // 实付金额
    public long waitPayMoney;                       // 应付金额
    public String paymentName;                      // 支付方式
    public int settleStatus;                        // 0未结算1结算中2已结算

    public long buyerId;                            // 买家id
    public String nickname;                         // 买家昵称
    public long sellerId;                           // 卖家id
    public String sellerNickname;                   // 卖家昵称
    public String ownShopNickname;                  // 自有店铺昵称
    public long supplierId;                         // 供应商id
    public String supplierMobile;                   // 供应商电话
    /**
     * Null unless assigned, like every other object field here; readers must check before
     * iterating.
     */
    public List<Long> subShopIds;                   // 子店铺ids

    public ExpressInfo expressInfo;                 // 物流信息
    public RefundInfo refundInfo;                   // 退款信息
    public int orderType;                           // 订单类型 -1：红包大额订单（微店） 0：普通订单 1：闪购 2：团购 3：KK拼 4：旧赠送礼物订单（泰国）5：赠送金币礼物包订单（泰国）

    /**
     * Mutable ArrayList with no default instance; it stays null until assigned.
     */
    public ArrayList<ProductInfo> products;

    public String consigneeName;

    public long payTime;                            // 支付时间
    public long sendTime;                           // 发货时间
    public long receiveTime;                        // 收货时间
}
