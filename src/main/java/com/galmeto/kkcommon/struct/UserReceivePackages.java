/*
 * Pairs a recharge count with a package list; packageList stays null until assigned.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.payment.UserPackageInfo;

import java.util.ArrayList;

@Keep
public class UserReceivePackages {
    public int rechargeTimes;
    public ArrayList<UserPackageInfo> packageList;
}
