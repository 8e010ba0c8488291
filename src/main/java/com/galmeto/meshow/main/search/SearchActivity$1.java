package com.galmeto.meshow.main.search;

import com.galmeto.kkcommon.util.Log;

import java.util.TimerTask;

/**
 * Timer task that asks the activity's presenter for the next page. The activity field must be set
 * before it is scheduled, and the presenter must not yet be nulled in onDestroy.
 */
class SearchActivity$1 extends TimerTask {
    SearchActivity activity;

    @Override
    public void run() {
        activity.presenter.loadNextPage();
        Log.logNetwork("ActivitySearch","start timer");
    }
}
