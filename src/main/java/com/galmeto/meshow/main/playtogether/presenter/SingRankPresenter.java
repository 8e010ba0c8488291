package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.SingRankView;

/**
 * Holds no state; requests and responses are handled by the callback class.
 */
public class SingRankPresenter extends BasePresenter<SingRankView> {

}
