/*
 * Screen for one user's pet, with the user id and name read from intent extras. The title shows
 * the own-pet text when the id equals MeshowSetting's user id, and otherwise the truncated name of
 * the other user. BaseTrainUI drives the content, and its four action hooks open
 * TrainStealActivity, the instruction web page, TrainDynamicActivity and TrainTaskActivity. The UI
 * is reset when the activity is destroyed.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.R;

@Route(path = "/trainPet", desc = "养猪有奖")
public class TrainPetActivity extends BaseActivity {
    private BaseTrainUI ui;

    /**
     * Finishes the activity first, then logs the back event with fixed parameters.
     */
    private void onBackClicked(View v){
        finish();
        MeshowUtilActionEvent.insertFilteredParams("627", "62701");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_pet);
        findViewById(R.id.back_button).setOnClickListener(v -> {
            onBackClicked(v);
        });
        TextView titleName = findViewById(R.id.title_text);
        // A missing id extra reads as 0, which takes the other-user branch unless the current user
        // id is also 0.
        long userId = getIntent().getLongExtra("key_user_id", 0);
        String userName = getIntent().getStringExtra("key_user_name");
        if (userId == MeshowSetting.getInstance().getUserId()){
            titleName.setText(ResourceUtil.getStringById(R.string.train_pet_my_title));
        } else {
            // Util.truncateText shortens the name with a limit of 6 before formatting. An empty
            // name leaves the title untouched.
            if (!TextUtils.isEmpty(userName)){
                titleName.setText(ResourceUtil.getFormattedString(R.string.train_pet_user_title, Util.truncateText(userName, 6)));
            }
        }
        ui = new BaseTrainUI(this, findViewById(R.id.train_root), userId, true) {

            @Override
            protected void onPlayAction() {
                Intent intent = new Intent(TrainPetActivity.this, TrainStealActivity.class);
                TrainPetActivity.this.startActivity(intent);
            }

            @Override
            protected void onSkillAction() {
                new WebViewBuilder().setContext(context).setUrl(MeshowServerConfig.TRAIN_INSTRUCTION.getUrl())
                        .setTitle(ResourceUtil.getStringById(R.string.train_instruction_title)).open();
            }

            @Override
            protected void onFeedAction() {
                Intent intent = new Intent(TrainPetActivity.this, TrainDynamicActivity.class);
                TrainPetActivity.this.startActivity(intent);
            }

            @Override
            protected void onRecallAction() {
                Intent intent = new Intent(TrainPetActivity.this, TrainTaskActivity.class);
                TrainPetActivity.this.startActivity(intent);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ui != null){
            ui.onReset();
        }
    }
}
