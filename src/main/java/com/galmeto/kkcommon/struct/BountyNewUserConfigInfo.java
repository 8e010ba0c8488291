/*
 * Adds a title, a description and a value list to the key and version inherited from
 * DateKeyVersionInfo, whose equality uses only key and version.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class BountyNewUserConfigInfo extends DateKeyVersionInfo {
    public String title;
    public String description;
    public ArrayList<BountyNewUserValueInfo> valueList;
}
