/*
 * Shows a one-time match dialog for a mate entry held in the application cache under "mateInfo".
 * If an entry is found, the dialog is built on the current top activity and filled with the tip
 * text, match rate, portrait, nickname, age badge and city. Both buttons close it, and each logs a
 * "717" action event with its own code and the room id. Showing the dialog logs a separate event
 * as well.
 */
package com.galmeto.meshow.main.userguide;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.UserMateInfo;

public class UserMateGuideManager {

    public void showPendingMateGuide() {
        // The cached value is cast to UserMateInfo. A null result means nothing is pending, so no
        // activity is requested and no dialog is built.
        UserMateInfo mateInfo = (UserMateInfo) KKCommonApplication.getInstance().removeCache("mateInfo");
        if (mateInfo != null) {
            KKCommonApplication.getInstance().getTopActivity(activity -> {
                showMateDialogOnActivity(mateInfo, activity);
            });
        }
    }

    private void showMateDialogOnActivity(UserMateInfo mateInfo, Activity currentTopActivity) {
        showMateDialog(mateInfo);
    }

    private void showMateDialog(final UserMateInfo info) {
        KKCommonApplication.getInstance().getTopActivity(activity -> {
            Dialog dialog = new Dialog(activity, R.style.Kk_Dialog);
            // Touching outside the dialog does not close it, and the back key does not either (see
            // setCancelable below), so only the two buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            View mView = LayoutInflater.from(activity).inflate(
                    R.layout.kk_mine_fragment_bind_phone, null);
            final TextView tv_match = mView.findViewById(R.id.tv_match);
            final CircleImageView iv_head = mView.findViewById(R.id.iv_head);
            final TextView tv_name = mView.findViewById(R.id.tv_name);
            final TextView tv_age = mView.findViewById(R.id.tv_age);
            final TextView tv_city = mView.findViewById(R.id.tv_city);
            final TextView cancel_tv = mView.findViewById(R.id.resetpwd_code_tv);
            final TextView sure_tv = mView.findViewById(R.id.bindform);
            TextView tv_tips = mView.findViewById(R.id.tv_tips);
            tv_tips.setText(info.content);
            // The match rate is formatted into the kk_match_text string resource.
            tv_match.setText(Util.getStringWithArgs(R.string.kk_match_text, info.matchRate));
            // The portrait is loaded at 100dp converted to pixels, and the gender is passed to the
            // loader together with the portrait.
            GlideUtil.loadWithPlaceholderSized(activity, Util.dpToPxDensity(100.0F), info.gender, info.portrait, iv_head);
            if (!TextUtils.isEmpty(info.nickname))
                tv_name.setText(info.nickname);
            // Only a gender of 1 gets the male badge background; every other value, 0 included,
            // gets the female one.
            if (info.gender == 1) {
                tv_age.setBackgroundResource(R.drawable.kk_male_bg);
            } else {
                tv_age.setBackgroundResource(R.drawable.kk_female_bg);
            }
            // An age of 0 or below shows an empty badge instead of a number.
            if (info.age > 0)
                tv_age.setText(String.valueOf(info.age));
            else
                tv_age.setText("");
            tv_city.setText(Util.getCityName(activity, info.cityId, false));
            // The cancel button logs code 71702 and the confirm button logs 71701. Both are under
            // "717" and carry the room id as a string.
            cancel_tv.setOnClickListener(v -> {
                dialog.dismiss();
                if (info != null) {
                    MeshowUtilActionEvent.insertFilteredParams("717",
                            "71702", String.valueOf(info.roomId));
                }
            });

            sure_tv.setOnClickListener(view -> {
                if (dialog != null) {
                    dialog.dismiss();
                    if (info != null) {
                        MeshowUtilActionEvent.insertFilteredParams("717",
                                "71701", String.valueOf(info.roomId));
                    }
                }
            });
            dialog.setContentView(mView);
            dialog.setCancelable(false);
            dialog.show();
            // Logs that the dialog was displayed, with code "99" under the same "717" group.
            MeshowUtilActionEvent.insertFilteredParams("717",
                    "99");
        });
    }
}
