package com.galmeto.meshow.dynamic;

import android.view.View;

class DynamicMenuPop$2 implements View.OnClickListener {
    DynamicMenuPop outer;

    @Override
    public void onClick(View view) {
        // The listener runs before the popup closes; outer.listener must not be null.
        outer.listener.onEdit();
        outer.dismiss();
    }
}
