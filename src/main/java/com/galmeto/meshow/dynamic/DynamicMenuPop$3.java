package com.galmeto.meshow.dynamic;

import android.view.View;

class DynamicMenuPop$3 implements View.OnClickListener {
    DynamicMenuPop outer;

    @Override
    public void onClick(View view) {
        // The delete callback runs first, then the menu closes; listener must not be null.
        outer.listener.onDelete();
        outer.dismiss();
    }
}
