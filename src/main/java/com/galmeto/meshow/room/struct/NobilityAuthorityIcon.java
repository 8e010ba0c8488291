/*
 * Holds one icon path fragment for a nobility power.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class NobilityAuthorityIcon {

    /**
     * pathPrefix+phone+resourcePostfix
     */
    public String phone;
}
