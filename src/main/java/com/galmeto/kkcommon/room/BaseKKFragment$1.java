package com.galmeto.kkcommon.room;

import android.view.View;

class BaseKKFragment$1 implements View.OnClickListener {
    /**
     * Must be set before a click arrives; popStack must also be non-null.
     */
    BaseKKFragment outerFragment;

    @Override
    public void onClick(View view) {
        outerFragment.popStack.dismissCurrent();
    }
}
