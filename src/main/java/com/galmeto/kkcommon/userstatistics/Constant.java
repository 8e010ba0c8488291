/*
 * Groups three annotations for group, action and refresh-rate int values, each with a holder
 * class. Source retention drops the annotations from the compiled classes.
 */
package com.galmeto.kkcommon.userstatistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户行为统计常量
 */
public class Constant {

    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType{}

    public static class Group {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType{}

    public static class Action {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshRateType{}

    public static class RefreshRate {
    }
}
