/*
 * A VIP prop with separate lists of price options for the default platform and for iOS.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InvitedVipProp {

    public String propName;

    public int propId;

    public List<InvitedVipPriceProp> defaultPropPriceList;

    public List<InvitedVipPriceProp> iosPropPriceList;

}
