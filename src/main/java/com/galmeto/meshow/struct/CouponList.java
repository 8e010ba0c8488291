/*
 * Pairs a coupon list with a count value that arrives alongside it.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CouponList implements Serializable {

    public int count;

    public ArrayList<CouponInfo> list;
}
