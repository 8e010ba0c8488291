/*
 * An input filter that rejects an edit when the resulting text's byte length, as measured by
 * Util.getByteLength, would exceed maxValue. The accepted length is reported to an optional
 * callback.
 */
package com.galmeto.kkcommon.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.galmeto.kkbasiclib.callbacks.Callback1;

public class MaxValueFilter implements InputFilter {
    private int maxValue;
    private Callback1<Integer> lengthCallback;

    public MaxValueFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Resulting length is the inserted text plus the existing text minus the replaced
            // range. For example, dest measuring 8, replaced range 2 and source 3 gives 9, which
            // is rejected when maxValue is 8.
            int length = (source == null ? 0 : Util.getByteLength(source.subSequence(start, end).toString())) + (dest == null ? 0 : Util.getByteLength(dest.toString()) - Util.getByteLength(dest.subSequence(dstart, dend).toString()));
            // Returning an empty string discards the edit and leaves the text as it was.
            if (length > maxValue) return "";
            if (lengthCallback != null) {
                lengthCallback.accept(length);
            }
        } catch (Exception e) {
        }
        // A measurement failure also lands here, so the edit is accepted unchanged and the
        // callback is skipped.
        return source;
    }

    public MaxValueFilter(int maxValue, Callback1<Integer> lengthCallback) {
        this(maxValue);
        this.lengthCallback = lengthCallback;
    }
}
