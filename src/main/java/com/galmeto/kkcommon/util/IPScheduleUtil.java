/*
 * Declares an empty class with no members or behavior.
 */
package com.galmeto.kkcommon.util;

public class IPScheduleUtil {
}
