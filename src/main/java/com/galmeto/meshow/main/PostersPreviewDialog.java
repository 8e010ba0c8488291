/*
 * Shows a confirmation dialog that previews one image in two places, each next to the current
 * user's room theme and nickname, and reports the user's button choice to a callback. The
 * constructor stores the image URL and callback; onCreate2 sets the layout and binds the views
 * through initViews; show() then starts an asynchronous bitmap load and fills the text views. A
 * click on either button calls the callback once, then dismisses the dialog.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.kkbasiclib.DefaultLifecycleObserverKt;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.meshow.R;

public class PostersPreviewDialog extends BaseDialog {
    private ImageView previewImageTop, previewImageBottom;
    private TextView nicknameTop, themeTop;
    private TextView nicknameBottom, themeBottom;

    private PostersPreviewDialogCallback callback;
    private TextView cancelButton, confirmButton;

    private String imageUrl;

    public PostersPreviewDialog(Context context, String imageUrl, PostersPreviewDialogCallback callback) {
        super(context, 2131886560);
        this.imageUrl = imageUrl;
        this.callback = callback;
    }


    /**
     * Runs when the asynchronous Glide load finishes. A null or recycled bitmap is ignored, so
     * both image views keep whatever the layout shows, and the same bitmap fills both views.
     */
    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            previewImageTop.setImageBitmap(bitmap);
            previewImageBottom.setImageBitmap(bitmap);
        }
    }

    /**
     * The callback is optional, and the dialog is dismissed whether or not it exists.
     */
    private void onCancelClick(View view) {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (callback != null) {
            // Hands back the URL given to the constructor unchanged, so the caller knows which
            // image was confirmed.
            callback.onConfirm(imageUrl);
        }
        dismiss();
    }

    private void initViews() {
        previewImageTop = findViewById(R.id.pre_checked_ly);
        themeTop = findViewById(R.id.tv_theme);
        nicknameTop = findViewById(R.id.nick_name);
        previewImageBottom = findViewById(R.id.bottom_ly_img);
        themeBottom = findViewById(R.id.tv_theme_bottom);
        nicknameBottom = findViewById(R.id.nick_name_bottom);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(view -> onCancelClick(view));

    }

    @Override
    public void show() {
        super.show();
        // With a null or empty URL, show() stops after super.show(): no image is loaded and the
        // theme and nickname are not filled in either, so the layout defaults stay.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        GlideUtil.loadBitmap(getContext(), imageUrl, bitmap -> showBitmap(bitmap));

        // The theme is written only when a profile exists and its theme is non-empty; otherwise
        // both theme views keep their layout text.
        if (CommonSetting.getInstance().getUserProfile() != null
                && !TextUtils.isEmpty(CommonSetting.getInstance().getUserProfile().getRoomTheme())) {
            themeTop.setText(CommonSetting.getInstance().getUserProfile().getRoomTheme());
            themeBottom.setText(CommonSetting.getInstance().getUserProfile().getRoomTheme());
        }

        // Same rule as the theme: an empty nickname leaves both nickname views untouched.
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getNickName())) {
            nicknameTop.setText(CommonSetting.getInstance().getNickName());
            nicknameBottom.setText(CommonSetting.getInstance().getNickName());
        }
    }

    @Override
    public void onCreate2(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onCreateDefault(this, owner);
        setContentView(2131493719);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Only the two buttons invoke this, so closing the dialog any other way calls neither method.
     */
    public interface PostersPreviewDialogCallback {
        void onConfirm(String imageUrl);

        void onCancel();
    }

}
