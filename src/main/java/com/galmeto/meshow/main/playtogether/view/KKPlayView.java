/*
 * MVP view contract through which a presenter hands over the game list and the activity list for
 * display.
 */
package com.galmeto.meshow.main.playtogether.view;

import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.struct.GameBean;

import java.util.ArrayList;

public interface KKPlayView extends BaseMVPView {

    public void showGameList(ArrayList<GameBean> gameBeans);

    void showActivityList(ArrayList<ActivityInfo> activityInfos);
}
