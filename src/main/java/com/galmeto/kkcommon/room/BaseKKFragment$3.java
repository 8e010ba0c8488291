package com.galmeto.kkcommon.room;

import android.view.View;

import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

class BaseKKFragment$3 implements View.OnClickListener {
    BaseKKFragment outerFragment;

    @Override
    public void onClick(View view) {
        // Records the page event before the info hook runs.
        MeshowUtilActionEvent.insertNormalPage(outerFragment.getRoom(), "21", "2116");
        outerFragment.onInfoClick();
    }
}
