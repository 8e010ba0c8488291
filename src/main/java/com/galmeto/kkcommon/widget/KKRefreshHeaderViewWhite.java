/*
 * The same centred-spinner header, with the background set to white after the parent constructor
 * has added the spinner.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;

/**
 * The refresh header on a white background.
 */
public class KKRefreshHeaderViewWhite extends KKRefreshHeaderView {

    public KKRefreshHeaderViewWhite(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }
}
