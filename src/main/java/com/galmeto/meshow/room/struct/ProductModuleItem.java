/*
 * Wraps one text value; toString returns it, or "" when text is null or empty, so it never returns
 * null.
 */
package com.galmeto.meshow.room.struct;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ProductModuleItem {
    public String text;

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
