/*
 * Pairs a count with an ArrayList of LoginDeviceInfo; the count is stored apart from the list.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LoginDeviceListData {
    public int count;
    public ArrayList<LoginDeviceInfo> deviceList;
}
