/*
 * Bridges the avatar popup to MyNameCardEdit. The photo button opens that activity's photo menu,
 * the face-auth button logs an event and then starts FaceAuthAvatarActivity from the activity, and
 * cancel does nothing.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Intent;

import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.main.faceauth.FaceAuthAvatarActivity;

/**
 * Button callbacks for the avatar popup. The activity field must be set before any button is
 * clicked.
 */
class MyNameCardEditHeadPopListener implements ChangeHeadPop.OnclickButton {
    MyNameCardEdit activity;
    @Override
    public void onCancel() {

    }

    @Override
    public void onPhotoMenuClick() {
        activity.showPhotoMenu(0);
    }

    @Override
    public void onFaceAuthClick() {
        MeshowUtilActionEvent.insertFilteredParams("116","11610");
        //  认证头像页面
        Intent intent = new Intent(activity, FaceAuthAvatarActivity.class);
        // false is passed for isEditAvatar when the face-auth avatar page is opened from here.
        intent.putExtra("isEditAvatar", false);
        activity.startActivity(intent);
    }
}
