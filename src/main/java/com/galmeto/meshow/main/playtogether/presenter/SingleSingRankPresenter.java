package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.SingleSingRankView;

/**
 * Holds no state; response handling is in the callback class.
 */
public class SingleSingRankPresenter extends BasePresenter<SingleSingRankView> {

}
