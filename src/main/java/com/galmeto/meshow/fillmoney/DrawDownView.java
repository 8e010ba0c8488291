/*
 * Holds back a click listener that arrives while the super constructors run and applies it once
 * construction ends; later listeners go straight through.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * A text field whose choices drop down below it (card type, card amount).
 */
public class DrawDownView extends AutoCompleteTextView {

    /** False while the super constructors run: a layout's android:onClick is set then, before AutoCompleteTextView can take it. */
    private boolean ready;
    private OnClickListener layoutListener;

    public DrawDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        // The held listener is applied now that the superclass is fully built.
        if (layoutListener != null) super.setOnClickListener(layoutListener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (ready) super.setOnClickListener(l);
        else layoutListener = l;
    }
}
