/*
 * Hosts a BaseTrainDynamicUI on the activity_train_dynamic layout. Its action callback closes this
 * activity, and tapping a user opens TrainPetActivity for that user. The UI is reloaded on every
 * resume and released when the activity is destroyed.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.R;

public class TrainDynamicActivity extends BaseActivity {
    private BaseTrainDynamicUI dynamicUi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_dynamic);
        dynamicUi = new BaseTrainDynamicUI(this, findViewById(R.id.train_root)) {
            @Override
            public void onActionTriggered() {
                TrainDynamicActivity.this.finish();
            }

            @Override
            public void onDynamicClick(long userId, String nickname) {
                Intent intent = new Intent(TrainDynamicActivity.this, TrainPetActivity.class);
                // These extra keys are the ones TrainPetActivity reads for the user id and the
                // title name.
                intent.putExtra("key_user_id", userId);
                intent.putExtra("key_user_name", nickname);
                TrainDynamicActivity.this.startActivity(intent);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dynamicUi != null){
            dynamicUi.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dynamicUi != null){
            // Also runs right after onCreate, since onResume follows it in the lifecycle, and
            // again each time the user returns, for example from the pet screen.
            dynamicUi.reload();
        }
    }
}
