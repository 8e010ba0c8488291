/*
 * Holds a replaceable static formatter for a StringBuilder; by default it appends two pipe
 * characters.
 */
package com.galmeto.statistics;

import com.galmeto.kkbasiclib.callbacks.Callback1;

public class Rule {
    static Callback1<StringBuilder> formatter = sb -> {
        sb.append("|");
        sb.append("|");
    };

    public static void setFormatter(Callback1<StringBuilder> format) {
        formatter = format;
    }
}
