// Stand-in for BackgroundLibrary (com.noober.background), not served here.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

/** A TextView whose background comes from its layout or from DrawableCreator like any other view's. */
public class BLTextView extends TextView {

    public BLTextView(Context context) {
        super(context);
    }

    /**
     * The bl_ attributes in attrs are ignored here. The library's view builds its background from
     * them.
     */
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
