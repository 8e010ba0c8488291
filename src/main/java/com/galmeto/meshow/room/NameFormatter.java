/*
 * Builds colored chat text: both factories give the same formatter, and parse wraps the whole text
 * in one foreground color span.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Turns the room's chat text into text drawn in a given color. The simple and the default
 * formatter are the same here: this build has no emotion pictures to put in.
 */
public class NameFormatter {

    private final Context context;

    private NameFormatter(Context context) {
        this.context = context;
    }

    public static NameFormatter createSimple(Context context) {
        return new NameFormatter(context);
    }

    public static NameFormatter createDefault(Context context) {
        return new NameFormatter(context);
    }

    public CharSequence parse(String text, int color) {
        // A null text becomes an empty string, so the span then runs from 0 to 0 and an empty
        // styled text comes back.
        SpannableString styled = new SpannableString(text == null ? "" : text);
        // One span covers the whole text from 0 to its length, so every character gets the same
        // color.
        styled.setSpan(new ForegroundColorSpan(color), 0, styled.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
