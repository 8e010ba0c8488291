/*
 * Serializable fields describing one item in a gift package: names, images, type and quantity.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

public class PackageGiftItem implements Serializable {

    public int itemId;
    public String giftName;
    public String description;
    public String thumbUrl;
    public int giftType;
    public int quantity;
    public String imageUrl;
}
