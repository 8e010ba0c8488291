/*
 * A RecyclerView with only the XML constructor, so it can be created by inflation and not from
 * code with a Context alone.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView for lists laid out in XML.
 */
public class KKRecyclerView extends RecyclerView {

    public KKRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
