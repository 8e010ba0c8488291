package com.galmeto.kkcommon.room;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.pop.ShareTypePop;

class BaseKKFragment$4 implements PopupWindow.OnDismissListener {
    BaseKKFragment outerFragment;

    @Override
    public void onDismiss() {
        // The share hook runs only when the current popup is a ShareTypePop.
        if(outerFragment.popStack.getCurrentPopable() instanceof ShareTypePop){
            outerFragment.onSharePopDismiss();
        }
    }
}
