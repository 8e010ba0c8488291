/*
 * Hosts a BaseStealUI built on the activity's root view and forwards lifecycle events to it.
 * Resume resumes its pages, pause resets them and destroy pauses them. The anonymous subclass
 * closes the activity when the UI asks for a data refresh and logs an event. A steal request opens
 * TrainPetActivity for the chosen user.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.room.R;

public class TrainStealActivity extends BaseActivity {

    private BaseStealUI stealUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_steal_activity);

        stealUI = new BaseStealUI(this, findViewById(R.id.root_view), 0) {
            @Override
            public void refreshData() {
                // Finishing here means the data refresh is handled by leaving this screen.
                TrainStealActivity.this.finish();

                MeshowUtilActionEvent.insertFilteredParams("628", "62803");
            }

            @Override
            public void steal(long userId, String nickname, int verdor) {
                // Sends the user id as a long and the nickname as extras; verdor is not passed on.
                Intent intent = new Intent(TrainStealActivity.this, TrainPetActivity.class);
                intent.putExtra("key_user_id", userId);
                intent.putExtra("key_user_name", nickname);
                TrainStealActivity.this.startActivity(intent);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (stealUI != null) {
            stealUI.pausePages();
        }

        if (stealUI != null) {
            stealUI.pausePages();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (stealUI != null) {
            // Pages are reset on pause and resumed in onResume.
            stealUI.onPageReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stealUI != null) {
            stealUI.resumePages();
        }
    }
}
