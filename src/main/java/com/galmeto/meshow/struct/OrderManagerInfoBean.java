/*
 * Holds five order counts by stage, such as waiting for payment, shipment or receipt, all as ints.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class OrderManagerInfoBean extends BaseBean {

    public int waitPayOrderNum;
    public int refundingOrderNum;
    public int processingOrderNum;
    public int waitShipOrderNum;
    public int waitReciveOrderNum;


}
