package com.galmeto.meshow.main.playtogether.view;

import com.galmeto.kkcommon.ui.BaseMVPView;

/**
 * 一起玩
 */
public interface PlayTogetherView extends BaseMVPView {
}
