/*
 * A FlowLayout that calls setLineNum(10) on construction and otherwise behaves as its parent.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galmeto.kkcommon.widget.FlowLayout;

public class PersonInfoFlowLayout extends FlowLayout {
    public PersonInfoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineNum(10);
    }
}
