/*
 * Formats millisecond timestamps using a new SimpleDateFormat per call, with the default locale
 * and time zone.
 */
package com.galmeto.kkcommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time text in a given pattern.
 */
public class TimeUtils {

    /** The time (ms) as text of the SimpleDateFormat pattern, e.g. "MM-dd". */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
