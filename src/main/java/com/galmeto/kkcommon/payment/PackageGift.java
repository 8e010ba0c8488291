/*
 * Serializable gift package with price, count and flags, plus its item list, which starts empty
 * rather than null.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageGift implements Serializable {

    public int giftId;
    public String name;
    public int price;
    public int count;
    public boolean free;
    public int status;

    public List<PackageGiftItem> giftItems = new ArrayList<>();
}
