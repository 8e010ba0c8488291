/*
 * Settings screen with three switches: same-city, shown only to actors; personal recommendation;
 * and invites. The invite switch syncs with the server straight away: the loaded state is applied
 * without firing the listener, a toggle sends a request, and a failed request puts the switch
 * back. Same-city and recommendation changes are held until back is pressed. Then a same-city
 * difference from the server value logs an event and sends an operate request, and a
 * recommendation difference is stored through PersonalRecommendMgr.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.PersonalRecommendMgr;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetManageInviteStateReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.ManageInviteSwitchReq;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetSameCityStatusReq;
import com.galmeto.meshow.http.OperateSameCityReq;

public class AreaSettingActivity extends BaseActivity {

    private SwitchButton sameCitySwitch;
    private SwitchButton recommendSwitch;
    private SwitchButton inviteSwitch;
    /**
     * Holds the same-city state last reported by the server. It stays false until a load succeeds,
     * and back-press compares it against the switch.
     */
    private boolean sameCityEnabled;

    private void loadInviteState() {
        HttpTaskManager.getInstance().enqueueTask(new GetManageInviteStateReq(this, CommonSetting.getInstance().getUserId(), parser -> applyInviteState(parser)));
    }

    private void onInviteSwitchChanged(CompoundButton buttonView, boolean checked) {
        switchInvite(checked);
    }

    private void initViews() {

        initTitleBar(R.string.kk_more_area_setting);
        sameCitySwitch = (SwitchButton) findViewById(R.id.same_city_switch);
        recommendSwitch = findViewById(R.id.recommend_switch);
        recommendSwitch.setChecked(PersonalRecommendMgr.isEnabled());

        inviteSwitch = findViewById(R.id.invites_switch);
        // Setting the state without the listener keeps initial and server-applied values from
        // calling switchInvite, which would send a request.
        inviteSwitch.setCheckedWithOutListener(false);
        inviteSwitch.setOnCheckedChangeListener((buttonView, checked) -> onInviteSwitchChanged(buttonView, checked));
    }

    /**
     * On success the requested state stays. On failure the opposite is restored without firing the
     * listener, so a failed request to turn invites on leaves the switch off.
     */
    private void applyInviteResult(boolean checked, RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            inviteSwitch.setCheckedWithOutListener(checked);
        } else {
            inviteSwitch.setCheckedWithOutListener(!checked);
        }
    }

    private void loadSameCityStatus() {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetSameCityStatusReq(this,
                        new IHttpCallback<SingleValueParser<Boolean>>() {
                            @Override
                            public void onResponse(SingleValueParser<Boolean> boolNoValueParser) {
                                if (boolNoValueParser.isSuccess()) {
                                    sameCityEnabled = boolNoValueParser.getValue();
                                    sameCitySwitch.setChecked(sameCityEnabled);
                                }
                            }
                        }));
    }

    private void applyInviteState(SingleValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            // A value of 1 means on and any other integer means off; the value must be an Integer
            // or the cast throws.
            int value = (Integer) parser.getValue();
            inviteSwitch.setCheckedWithOutListener(value == 1);
        }
    }



    private void operateSameCity(int action) {
        // Visitors send no same-city request.
        if (!CommonSetting.getInstance().isVisitor())
            HttpTaskManager.getInstance().enqueueTask(new OperateSameCityReq(action, null));
    }

    private void switchInvite(boolean checked) {
        HttpTaskManager.getInstance().enqueueTask(new ManageInviteSwitchReq(this, checked ? 1 : 0, parser -> applyInviteResult(checked, parser)));
    }

    @Override
    public void onBackPressed() {
        // The action sent is the opposite of the server state: if the server reported enabled and
        // the switch is now off, event "16603" is logged and action 0 is sent.
        if (CommonSetting.getInstance().isActor() && sameCityEnabled != sameCitySwitch.isChecked()) {
            MeshowUtilActionEvent.insertEvent("166", sameCityEnabled ? "16603" : "16602");
            operateSameCity(sameCityEnabled ? 0 : 1);
        }
        // The recommendation setting is written only when the switch differs from the stored
        // value.
        if(recommendSwitch.isChecked() != PersonalRecommendMgr.isEnabled()){
            PersonalRecommendMgr.setEnabled(recommendSwitch.isChecked());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_more_area_setting);
        initViews();
        if (CommonSetting.getInstance().isActor()) {/*主播才显示同城开关*/
            loadSameCityStatus();
            findViewById(R.id.same_city_setting).setVisibility(View.VISIBLE);
        }
        loadInviteState();
    }

    @Override
    protected void onResume() {
        // The shared page id is set to this screen's id before the base class's onResume runs.
        BaseActivityCallback.pageId = "166";
        super.onResume();
    }
}
