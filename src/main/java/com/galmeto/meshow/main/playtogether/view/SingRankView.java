/*
 * MVP view contract that receives a sing rank result or an error type.
 */
package com.galmeto.meshow.main.playtogether.view;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.struct.SingRankBean;

public interface SingRankView extends BaseMVPView {

    void showError(long type);

    void showSingRank(SingRankBean singRankBean);
}
