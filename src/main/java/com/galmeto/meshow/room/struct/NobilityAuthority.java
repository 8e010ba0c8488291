/*
 * One power entry: numeric id, name, description and a NobilityAuthorityIcon.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class NobilityAuthority {
    public int powerId;
    public String powerName;
    public String powerDesc;
    public NobilityAuthorityIcon powerIcon;
}
