/*
 * Wraps a ContentValues and stores each non-null value as its String.valueOf text; a null value is
 * skipped, not put as null.
 */
package com.galmeto.kkcommon.db;

import android.content.ContentValues;

public class ContentValuesBuilder {
    ContentValues values;

    public ContentValuesBuilder() {
        values = new ContentValues();
    }

    public ContentValues getValues() {
        return values;
    }

    public void put(String key, Object val) {
        if (val != null) {
            values.put(key, String.valueOf(val));
        }
    }

}
