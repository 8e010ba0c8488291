/*
 * Hands the reward list to the activity's adapter on the handler's thread, holding the activity
 * only weakly so a pending message does not keep a closed screen alive.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.room.struct.NewsReward;

import java.lang.ref.WeakReference;
import java.util.List;

/** Puts the reward top-20 answer (message 0) into RewardTop20Activity's list and hides its progress bar. */
class RewardHandler extends Handler {

    private final WeakReference<RewardTop20Activity> activityRef;

    RewardHandler(RewardTop20Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        RewardTop20Activity activity = activityRef.get();
        // Messages for a collected or finishing activity, or with any what other than 0, are
        // ignored.
        if (activity == null || activity.isFinishing() || msg.what != 0) {
            return;
        }
        activity.mLoadProgress.setVisibility(View.GONE);
        // A null obj leaves the list empty, since setRewards accepts null.
        activity.mAdapter.setRewards((List<NewsReward>) msg.obj);
    }
}
