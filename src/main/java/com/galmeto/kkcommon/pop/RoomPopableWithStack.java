/*
 * Adds a RoomPopStack reference, set from outside, to the window-holding popable base.
 */
package com.galmeto.kkcommon.pop;

import androidx.annotation.CallSuper;

import com.galmeto.kkcommon.pop.newpop.RoomPopStack;

public abstract class RoomPopableWithStack extends RoomPopableWithWindow {

    RoomPopStack popStack;

    public void setPopStack(RoomPopStack popStack){
        this.popStack = popStack;
    }

    @Override
    @CallSuper
    public void release() {
        // Super runs first, clearing popWindow before popStack.
        super.release();
        popStack = null;
    }
}
