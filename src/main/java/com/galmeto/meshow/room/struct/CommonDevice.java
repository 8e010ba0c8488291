/*
 * Serializable record naming a device by model, id and display name.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class CommonDevice implements Serializable {

    public String deviceModel;
    public String deviceId;
    public String deviceName;
}
