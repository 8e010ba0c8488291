/*
 * Pairs a list of InviteDetailInfo with a separate total; nothing here ties the total to the
 * list's size.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InviteDetailListInfo {

    public List<InviteDetailInfo> list;
    public int total;
}
