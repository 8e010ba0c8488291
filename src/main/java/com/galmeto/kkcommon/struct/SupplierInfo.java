/*
 * Serializable data holder for a supplier's identity, portrait and count of products on sale.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SupplierInfo implements Serializable {

    public long userId;
    public String nickname;
    public int gender;//用户性别
    public String portrait;//用户头像

    public int sellingProductNum;


}
