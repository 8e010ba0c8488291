package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * A text field whose choices drop down below it (card type, card amount).
 */
public class DrawDownView extends AutoCompleteTextView {

    public DrawDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
