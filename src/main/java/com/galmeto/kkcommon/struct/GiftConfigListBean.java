/*
 * Wrapper holding the list of special gift type groups.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftConfigListBean {
    public ArrayList<GiftConfigInfo> specialGiftList;
}
