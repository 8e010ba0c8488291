package com.galmeto.kkcommon.room;

import android.view.View;

class BaseKKFragment$2 implements View.OnClickListener {
    BaseKKFragment outerFragment;

    @Override
    public void onClick(View view) {
        // Forwards the click to the overridable hook, which is empty by default.
        outerFragment.onPopStackClick();
    }
}
