package com.galmeto.kkcommon.pop;

public class FocusableRoomPoper extends RoomPoper {

    @Override
    protected boolean isFocusable(){
        // Despite the class name this reports not focusable.
        return false;
    }

    /**
     * Protected, so only subclasses or this package can create it; passes null to the base
     * constructor.
     */
    protected FocusableRoomPoper(){
        super(null);
    }
}
