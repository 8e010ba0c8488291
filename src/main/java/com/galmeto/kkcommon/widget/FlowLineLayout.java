/*
 * A FlowLayout subclass that keeps the row wrapping, the label listener and the line limit. It
 * keeps its Context and creates an icon view and a text view for the labels it shows.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Flow of comment labels with an icon shown after the labels, or a hint label when there are
 * none.
 */
public class FlowLineLayout extends FlowLayout {

    protected Context context;
    protected ImageView iconView;
    protected TextView labelView;

    public FlowLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        iconView = new ImageView(context);
        labelView = new TextView(context);
    }
}
