/*
 * A refresh header that holds a single ProgressBar centred in itself. It has only a Context
 * constructor, so it is built in code.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Pull-to-refresh header for IRecyclerView lists: a spinner centred in the header area.
 */
public class KKRefreshHeaderView extends RelativeLayout {

    public KKRefreshHeaderView(Context context) {
        super(context);
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the spinner at its natural size, centred in
        // whatever height the header is given.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(new ProgressBar(context), params);
    }
}
