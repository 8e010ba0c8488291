/*
 * The view's listener field is read on each click, so it may be set or replaced after this is
 * attached; with none set, a click does nothing.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

/**
 * Click handler of a SearchWordTextView: hands its text to the listener set on the view at click
 * time.
 */
class FillMoneyNextListener implements View.OnClickListener {
    private final SearchWordTextView view;

    FillMoneyNextListener(SearchWordTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onWordClick(view.getText().toString());
        }
    }
}
