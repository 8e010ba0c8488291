/*
 * Hosts a BaseTaskUI on the activity's root view, reloads it on every resume and releases its
 * adapter on destroy. A triggered action closes the activity, and a login request is ignored.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.os.Bundle;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.R;

public class TrainTaskActivity extends BaseActivity {

    private BaseTaskUI taskUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_task_activity);

        taskUI = new BaseTaskUI(this, findViewById(R.id.root_view)) {

            @Override
            public void onActionTriggered() {
                TrainTaskActivity.this.finish();
            }

            @Override
            public void onLoginRequired() {

            }

        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskUI != null) {
            taskUI.releaseAdapter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (taskUI != null) {
            // onResume also runs right after onCreate, so this is the first load too.
            taskUI.reload();
        }
    }


}
