/*
 * MVP view contract that receives a single sing rank result or an error type.
 */
package com.galmeto.meshow.main.playtogether.view;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.struct.SingleSingRankBean;

public interface SingleSingRankView extends BaseMVPView {

    void showError(long type);

    void showSingleSingRank(SingleSingRankBean singleSingRankBean);
}
