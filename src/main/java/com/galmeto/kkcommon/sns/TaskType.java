/*
 * Holds one mutable, process-wide static task type value.
 */
package com.galmeto.kkcommon.sns;

public final class TaskType {

    public static int taskType = 20010501;
}
