/*
 * Binds the fans and follows counters of the "me" screen: the constructor finds both rows and
 * their count texts, registers itself as the rows' click listener, then hides the whole group for
 * visitors. Clicking a row opens the matching list for the current user profile and logs a page
 * event, unless teenager mode is on. refreshCounts reads the stored profile and writes both counts
 * into the texts.
 */
package com.galmeto.meshow.main.me;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.KKMeshowUtil;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;

class MeFollowFanGroup implements View.OnClickListener {

    private View rootView;
    private Context context;
    private TextView fansCountText;
    private TextView followsCountText;

    MeFollowFanGroup(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
        initViews();
    }

    private void initViews() {
        View fansLayout = rootView.findViewById(R.id.me_fan);
        fansCountText = rootView.findViewById(R.id.fans_count_text);
        View followsLayout = rootView.findViewById(R.id.me_focus);
        followsCountText = rootView.findViewById(R.id.follow_count_text);
        fansLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);

        // Only the container is hidden; the listeners stay registered and refreshCounts still
        // writes into the hidden texts.
        if (MeshowSetting.getInstance().isVisitor()) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // In teenager mode every click is dropped, so no page opens and no event is logged.
        if (TeenagerManager.isTeenager()) return;
        switch (v.getId()) {
            case R.id.me_fan:
                KKMeshowUtil.openFansPage(context, MeshowSetting.getInstance().getUserProfile());
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21704");
                break;
            case R.id.me_focus:
                KKMeshowUtil.openFollowsPage(context, MeshowSetting.getInstance().getUserProfile());
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21703");
                break;
        }

    }

    void refreshCounts() {
        UserProfile userProfile = MeshowSetting.getInstance().getUserProfile();
        // With no profile loaded, both texts keep whatever they last showed.
        if (userProfile != null) {

            int fansCount = userProfile.getFansCount();
            // Negative counts are shown as 0, e.g. -1 becomes "0"; the same holds for follows
            // below.
            if (fansCount < 0) {
                fansCount = 0;
            }
            fansCountText.setText(String.valueOf(fansCount));

            int followsCount = userProfile.getFollowsCount();
            if (followsCount < 0) {
                followsCount = 0;
            }

            followsCountText.setText(String.valueOf(followsCount));
        }
    }

    void onUserVisibilityChanged(boolean visible) {
    }
}
