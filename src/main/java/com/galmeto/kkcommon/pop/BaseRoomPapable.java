/*
 * Abstract RoomPopable base whose two status checks delegate to PopableChecks, plus a public
 * autoDismiss flag that starts false.
 */
package com.galmeto.kkcommon.pop;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;

public abstract class BaseRoomPapable implements RoomPopable {

    public boolean autoDismiss = false;

    @Override
    public boolean isShowing2(){
        return PopableChecks.isDismissable(this);
    }

    @Override
    public boolean isFullScreen(){
        return PopableChecks.isPopable(this);
    }

}
