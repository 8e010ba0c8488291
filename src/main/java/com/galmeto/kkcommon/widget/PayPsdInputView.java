/*
 * An EditText limited to digits with password masking. clearInput empties it, for example after a
 * wrong code.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a numeric password; the digits are masked.
 */
public class PayPsdInputView extends AppCompatEditText {

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TYPE_CLASS_NUMBER with the password variation brings up a numeric keyboard and shows
        // each digit as a dot.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void clearInput() {
        setText("");
    }
}
