/*
 * Abstract RoomPopable base that holds a KKPopWindow assigned from outside and delegates its two
 * status checks to PopableChecks.
 */
package com.galmeto.kkcommon.pop;

import androidx.annotation.CallSuper;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.pop.newpop.KKPopWindow;

public abstract class RoomPopableWithWindow implements RoomPopable {

    KKPopWindow popWindow;

    public KKPopWindow getPopWindow() {
        return popWindow;
    }

    public void setPopWindow(KKPopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    @CallSuper
    public void release() {
        // Subclasses overriding release must call this, as @CallSuper marks, so the window
        // reference is dropped.
        popWindow = null;
    }

    @Override
    public boolean isShowing2(){
        return PopableChecks.isDismissable(this);
    }

    @Override
    public boolean isFullScreen(){
        return PopableChecks.isPopable(this);
    }
}
