/*
 * A keyed, versioned config with a title, a description and a list of DateConfigValueInfo;
 * equality comes from DateKeyVersionInfo and uses key and version only.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class DateConfigInfo extends DateKeyVersionInfo {
    public String title;
    public String description;
    public ArrayList<DateConfigValueInfo> valueList;
}
