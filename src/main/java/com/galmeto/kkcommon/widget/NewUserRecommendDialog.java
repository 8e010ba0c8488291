/*
 * A full-screen translucent dialog that shows one recommended room from the given info: actor
 * name, room theme, avatar and a looping Lottie animation. Tapping the card enters that room and
 * closes the dialog. The close image only closes it. The info is read in onCreate, so it must not
 * be null.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.galmeto.kkcommon.databinding.KkNewUserRecommendDialogBinding;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.struct.NewUserRecommendRoomInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;

/**
 * Recommends a live room to a new user: the actor's avatar, name and room theme; tapping the card
 * enters the room, the close icon dismisses.
 */
public class NewUserRecommendDialog extends BaseDialog {
    private final NewUserRecommendRoomInfo info;

    public NewUserRecommendDialog(Context context, NewUserRecommendRoomInfo info) {
        // The translucent, no-title theme lets the inflated card float over the screen, with no
        // window frame around it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated without a parent, then set as the content view.
        KkNewUserRecommendDialogBinding binding = KkNewUserRecommendDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        binding.textFirst.setText(info.actorName);
        binding.textSecond.setText(info.roomTheme);
        GlideUtil.loadIfNotEmpty(info.portrait, binding.circleAvatar);
        binding.lottieAnimation.playAnimation();
        binding.imageSecond.setOnClickListener(v -> dismiss());
        // The room is entered before the dialog is dismissed, using the dialog's own context.
        binding.contentLayout.setOnClickListener(v -> {
            Util.enterRoom(getContext(), info.roomId, false, false, null, false);
            dismiss();
        });
    }
}
