/*
 * Pairs a delivery company name with its tracking number.
 */
package com.galmeto.meshow.room.struct;

public class DeliveryInfo {

    public String companyName;
    public String trackingNumber;
}
