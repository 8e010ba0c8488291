/*
 * MVP view contract that receives a loaded room list or an error type.
 */
package com.galmeto.meshow.main.playtogether.view;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.ui.BaseMVPView;

public interface PlayListView extends BaseMVPView {
    void showError(long type);

    void onRoomsLoaded(RoomParser roomList);
}
