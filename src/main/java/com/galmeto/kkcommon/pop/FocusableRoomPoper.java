package com.galmeto.kkcommon.pop;

public class FocusableRoomPoper extends RoomPoper {

    @Override
    protected boolean isFocusable(){
        // As the class name says, this reports focusable.
        return true;
    }

    /**
     * Protected, so only subclasses or this package can create it; passes null to the base
     * constructor.
     */
    protected FocusableRoomPoper(){
        super(null);
    }
}
