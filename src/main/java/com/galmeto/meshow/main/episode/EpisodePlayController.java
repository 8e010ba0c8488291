/*
 * Adapts the detail video controller for episodes. It swaps in its own center button, seek bar and
 * play/pause icons, and hides the close button. Duration and remaining time are formatted with
 * Util.formatPlaybackTime. When a seek ends while the attached player is buffering, it prepares
 * the player again and restarts the progress timer.
 */
package com.galmeto.meshow.main.episode;

import android.content.Context;

import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

public class EpisodePlayController extends VideoPlayerDetailController {

    public EpisodePlayController(Context context) {
        super(context);

        setCenterBtnBg(R.drawable.kk_user_privilege_mycar_list_play);
        setBottomProgressThumb(ResourceUtil.getDrawable2(R.drawable.player_mycar_seekbar_btn_selector));
        // seekBar comes from VideoPlayerDetailController and must already exist once super
        // returns.
        seekBar.setProgressDrawable(ResourceUtil.getDrawable2(R.drawable.player_mycar_seekbar_selector));

        hideCloseButton();
    }

    @Override
    protected int getBottomBtnPauseIcon() {
        return R.drawable.selector_mycar_pause;
    }

    @Override
    protected int getBottomBtnPlayIcon() {
        return R.drawable.selector_mycar_play;
    }

    @Override
    protected void onSeekFinished() {
        // Nothing happens without an attached player control, or when it is not buffering after
        // the seek.
        if (playerControl != null) {
            if (playerControl.isBuffering()) {
                playerControl.setStateCode(4);
                playerControl.prepare();
                startProgressTimer();
            }
        }
    }

    @Override
    public void setDuration(long duration) {
        if (durationView != null) {
            // Skipped when the duration view is absent; the same holds for the remaining-time view
            // below.
            durationView.setText(Util.formatPlaybackTime(duration, true));
        }
    }

    @Override
    public void setLeftTime(long leftTime) {
        if (leftTimeView != null) {
            leftTimeView.setText(Util.formatPlaybackTime(leftTime, true));
        }
    }
}
