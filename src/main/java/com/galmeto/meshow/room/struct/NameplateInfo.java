/*
 * Public-field holder for one nameplate record: user and room ids, name text, app and web URLs,
 * and a wear type.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class NameplateInfo {
    public String pathPrefix;
    public long userId;
    public long wearRoomId;
    public String fanClubName;
    public String nameplateAppURL;
    public String nameplateWebURL;
    public int wearType;
}
