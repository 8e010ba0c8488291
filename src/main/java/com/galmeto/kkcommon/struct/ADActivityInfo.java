/*
 * Holds two banner lists, one for regular activities and one for floating ones, and can make a
 * copy of itself.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class ADActivityInfo implements Cloneable {

    public ArrayList<ActivityInfo> activityList;
    public ArrayList<ActivityInfo> floatActivityList;


    @Override
    public ADActivityInfo clone() {
        ADActivityInfo info = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares both ArrayList instances with
            // the original.
            info = (ADActivityInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null only if cloning were refused, which cannot happen here because the class
        // implements Cloneable.
        return info;
    }
}
