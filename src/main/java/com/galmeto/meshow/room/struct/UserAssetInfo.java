/*
 * Groups a user's props, tickets and cars assets with a path prefix, a prop name and two Prop
 * lists.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserAssetInfo {
    public PropsAsset props;
    public TicketsAsset tickets;
    public CarsAsset cars;
    public String pathPrefix;
    public String propName;
    public ArrayList<Prop> userPropList;
    public ArrayList<Prop> propList;
}
