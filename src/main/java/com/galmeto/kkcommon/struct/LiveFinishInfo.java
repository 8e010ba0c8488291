/*
 * Live-finish data that adds no fields to its base class and only narrows clone() to this type,
 * returning null if cloning throws.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class LiveFinishInfo extends BaseLiveFinishAndOpenBoxInfo implements Serializable, Cloneable {

    @Override
    public LiveFinishInfo clone() {
        LiveFinishInfo obj = null;
        try {
            obj = (LiveFinishInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
