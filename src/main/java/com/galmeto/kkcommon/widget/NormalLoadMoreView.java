/*
 * A load-more footer that keeps its parent's views but can replace the "nothing more" text. A text
 * set later applies the next time the end view is fetched.
 */
package com.galmeto.kkcommon.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The app's usual load-more footer for BaseQuickAdapter lists.
 */
public class NormalLoadMoreView extends CustomLoadMoreView {

    private String loadEndText;

    /** Text shown when there is nothing more to load; null keeps the layout's text. */
    public void setLoadEndText(String text) {
        loadEndText = text;
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder holder) {
        View view = super.getLoadEndView(holder);
        // The cast needs the parent's load-end view to be a TextView whenever a text has been set.
        // With null, the view is returned untouched.
        if (loadEndText != null) {
            ((TextView) view).setText(loadEndText);
        }
        return view;
    }
}
