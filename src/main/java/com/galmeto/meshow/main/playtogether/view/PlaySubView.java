/*
 * MVP view contract fed by a presenter with the user's rank match info, current season info plus a
 * season flag, a room list, or an error type.
 */
package com.galmeto.meshow.main.playtogether.view;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.ui.BaseMVPView;

public interface PlaySubView  extends BaseMVPView {

    void showUserRank(UserRankMatchInfo userRankMatchInfo);

    void showError(long type);

    void showSeasonInfo(boolean isSeason, CurrentSeasonInfo seasonInfo);

    void onRoomsLoaded(RoomParser roomList);
}
