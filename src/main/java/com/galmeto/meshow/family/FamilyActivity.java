/*
 * Screen that lists families in a grid, with a title-bar button that opens the user's own family.
 * On create it registers itself as the HTTP callback, then queues a family-list request for page 0
 * with size 20. When logged in with member state -1, it also queues a user-family request.
 * onResponse tells the two replies apart by expected code: it either fills the adapter or stores
 * the family id, name, state and grade in MeshowSetting. The member state (3 in a family, -1 not
 * fetched yet), the user profile and the small loading bar together decide how the button looks.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.FamilyInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetFamilyListReq;
import com.galmeto.meshow.room.sns.req.GetUserFamilyReq;
import com.galmeto.meshow.room.struct.UserFamilyInfo;
import com.galmeto.meshow.struct.FamilyInfoList;

import java.util.ArrayList;

/**
 * Replies reach onResponse only while this activity is registered with HttpMessageDump.
 */
public class FamilyActivity extends BaseActivity implements IHttpCallback<Parser> {

    private static final String TAG = FamilyActivity.class.getSimpleName();

    private GridView gridView;

    private View loadingLayout;

    private ProgressBar loadingBar;

    private FamilyAdapter adapter;

    private AnimProgressBar animProgressBar;

    private ArrayList<FamilyInfo> familyInfos;

    private RoomPoper roomPoper;

    /**
     * Key returned at registration; onDestroy uses it to unregister and then sets it to null, so
     * that happens once.
     */
    private String dumpId;

    /**
     * Built only from a successful user-family reply, with just familyId set; the button opens
     * FamilyInfoActivity for it.
     */
    private FamilyInfo family;

    /**
     * Package-private so that FamilyWindowDismissListener can reset it to null.
     */
    FamilyWindow familyWindow = null;

    private TextView familyButton;

    private UserProfile userProfile;

    private UserMedal userMedal;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            MeshowUtilActionEvent.insertNormalPage(FamilyActivity.this, "122", "98");
        }
    };

    private View.OnClickListener familyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MeshowSetting.getInstance().isLoggedOut()) {
                if (!roomPoper.isShowing()) {
                    showBindTip();
                }
                return;
            }

            // Apply state 0 shows a tip and stops here, while state 1 shows a different tip and
            // still goes on to the member-state checks below.
            if (ApplyLiveHelper.getInstance().applyState == 0) {
                Util.showTip(FamilyActivity.this, R.string.applying);
                return;
            } else if (ApplyLiveHelper.getInstance().applyState == 1) {
                Util.showTip(FamilyActivity.this, R.string.applying_speak);
            }
            // 3: already in a family
            if (MeshowSetting.getInstance().getMemberState() == 3) {
                if (family != null) {
                    Intent intent = new Intent(FamilyActivity.this, FamilyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("familyId", family.familyId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    MeshowUtilActionEvent.insertFamilyRemark(FamilyActivity.this, "122", "12202", family.familyId);
                } else {
                    Util.showToast(R.string.get_family_info_fail);
                }
            } else if (MeshowSetting.getInstance().getMemberState() == -1) {
                // -1: family state not fetched yet
                if (loadingBar.isShown()) {
                    return;
                }
                Util.showToast(R.string.get_family_info);
                requestUserFamily();
            }
        }
    };

    /**
     * The visible loading bar marks a user-family request in flight; the click listener checks it,
     * and updateButtons hides it again.
     */
    private void requestUserFamily() {
        familyButton.setText("");
        loadingBar.setVisibility(View.VISIBLE);
        HttpTaskManager.getInstance().enqueueTask(new GetUserFamilyReq());
    }

    private void requestFamilyList() {
        // With network state 0 no request is sent, and the grid is hidden so that showError
        // chooses the retry view rather than a toast.
        if (Util.getNetworkState(FamilyActivity.this) == 0) {//无网络
            gridView.setVisibility(View.GONE);
            showError(getString(R.string.kk_no_network_toast));
            return;
        }
        showLoading();
        HttpTaskManager.getInstance().enqueueTask(new GetFamilyListReq(this, 0, 20));
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        // The small button loading bar is hidden as well, so a pending user-family request no
        // longer blocks the button.
        loadingBar.setVisibility(View.GONE);
        animProgressBar.setLoadingView(R.string.loading);
    }

    private void initViews() {
        TextView topTitle = findViewById(R.id.title);
        topTitle.setText(R.string.family_main);

        // tapping the title scrolls the grid back to the top
        topTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to item 10 first makes the smooth scroll run from there to 0 rather than
                // from the current position.
                gridView.setSelection(10);
                gridView.smoothScrollToPosition(0);
            }
        });
        gridView = findViewById(R.id.grid_view);
        adapter = new FamilyAdapter(this);
        gridView.setAdapter(adapter);

        loadingLayout = findViewById(R.id.loading_layout);
        animProgressBar = loadingLayout.findViewById(R.id.room_list_loading_progress);
        loadingBar = findViewById(R.id.loadingbar);

        familyButton = findViewById(R.id.btn_right);
        familyButton.setOnClickListener(familyClickListener);
        findViewById(R.id.back_btn).setOnClickListener(backClickListener);

        roomPoper = new RoomPoper(findViewById(R.id.family_main));
    }

    /**
     * When the grid is already showing, the error is only a toast. Otherwise the full-screen
     * progress view offers a retry that re-requests both the list and the user family. In both
     * cases the button is updated.
     */
    private void showError(String errorMsg) {
        if (gridView.isShown()) {
            Util.showToastText(errorMsg);
        } else {
            animProgressBar.setRetryView(R.string.get_family_list_fail_try);
            animProgressBar.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFamilyList();
                    requestUserFamily();
                }
            });
        }
        updateButtons();
    }

    /**
     * True only for a profile whose actor tag is 1 and that has no medal of type 1.
     */
    private boolean canCreateFamily() {
        return userProfile != null && userProfile.getActorTag() == 1 && userMedal == null;
    }

    private void showBindTip() {
        Util.startLoginDefault(this);
    }

    private void refreshUserProfile() {
        userProfile = MeshowSetting.getInstance().getUserProfile();
        userMedal = userProfile == null ? null : UserMedal.findMedal(userProfile.getMedalList(), 1);
    }

    /**
     * The visibility set from canCreateFamily is only kept for member state 3; every other state
     * hides the button. For example, state 3 with actor tag 1 and no medal gives GONE, while state
     * 3 with a medal shows "check family".
     */
    private void updateButtons() {
        if (loadingBar.isShown()) {
            loadingBar.setVisibility(View.GONE);
        }
        familyButton.setVisibility(canCreateFamily() ? View.GONE : View.VISIBLE);
        if (MeshowSetting.getInstance().getMemberState() == 3) {// 已有家族
            familyButton.setText(R.string.family_check);
        } else {
            familyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Parser parser) throws Exception {

        // 10008006: user family info
        if (parser.getExpectedCode() == 10008006) {
            if (parser.isSuccess()) {  // 成功
                UserFamilyInfo familyInfo = (UserFamilyInfo) ((ObjectValueParser<?>) parser).getValue();
                if (familyInfo != null) {
                    int familyId = familyInfo.familyId;
                    family = new FamilyInfo();
                    family.familyId = familyId;
                    // The member state is stored first because the check below reads it back from
                    // MeshowSetting.
                    MeshowSetting.getInstance().setMemberState(familyInfo.memberState);// 保存用户成员状态

                    familyButton.setVisibility(View.VISIBLE);

                    if (MeshowSetting.getInstance().getMemberState() == 3) {
                        MeshowSetting.getInstance().setMemberGrade(familyInfo.memberGrade);// 保存用户等级
                        // In state 3 without a medal the button is hidden here, but updateButtons
                        // below sets its visibility again from canCreateFamily.
                        if (userMedal == null) {
                            familyButton.setVisibility(View.GONE);
                        }
                    }
                    familyId = familyInfo.familyId;
                    MeshowSetting.getInstance().setFamilyId(familyId);
                    MeshowSetting.getInstance().setFamilyName(familyInfo.familyName);
                    updateButtons();
                }
            } else {// 失败
                showError(ErrorCode.getErrorMessage(parser.getResultCode()));

            }
        } else if (parser.getExpectedCode() == 10008001) {
            // 10008001: family list
            if (parser.getResultCode() == 0L) {
                gridView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                ObjectValueParser<FamilyInfoList> familyInfoListParser = (ObjectValueParser<FamilyInfoList>) parser;
                if (familyInfoListParser.getValue() != null) {
                    familyInfos = familyInfoListParser.getValue().familyInfos;
                    // The total family count is passed along with the page, and a null value
                    // appends nothing with a count of 0.
                    adapter.appendFamilies(familyInfos, familyInfoListParser.getValue().familyCount);
                } else {
                    familyInfos = null;
                    adapter.appendFamilies(null, 0);
                }
            } else { // 失败
                showError(ErrorCode.getErrorMessage(parser.getResultCode()));
                // A failure while the adapter is paging also shows the adapter's own load-error
                // state.
                if (adapter.isRequesting()) {
                    adapter.showLoadError();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(FamilyActivity.this, "122", "97");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any request is queued, so no reply is missed.
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        setContentView(R.layout.kk_family_main);
        initViews();
        requestFamilyList();
        // The profile must be loaded before updateButtons runs, because canCreateFamily reads it.
        refreshUserProfile();

        if (!MeshowSetting.getInstance().isLoggedOut() && MeshowSetting.getInstance().getMemberState() == -1) {
            requestUserFamily();
        } else {
            updateButtons();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dumpId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
            dumpId = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (familyInfos != null)
            familyInfos.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refresh();
        }
        // Without network, the method returns here, skipping the user-family request, the profile
        // refresh and the page event.
        if (Util.getNetworkState(FamilyActivity.this) == 0) {
            Util.showToast(R.string.kk_no_network_toast);
            return;
        } else {
            // The list is only requested again while the grid is hidden, that is, before a first
            // successful load or after an error.
            if (gridView.getVisibility() != View.VISIBLE)
                requestFamilyList();
        }

        // Unlike onCreate, this fetches the user family on every resume while logged in, whatever
        // the stored member state.
        if (!MeshowSetting.getInstance().isLoggedOut()) {
            requestUserFamily();
        }
        refreshUserProfile();

        if (adapter != null) {
            adapter.refresh();
        }
        MeshowUtilActionEvent.insertNormalPage(FamilyActivity.this, "122", "99");
    }
}
