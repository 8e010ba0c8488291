/*
 * Supplies the crop screen for identity card capture. It inflates its own layout and binds the
 * hint text, the card frame, the two outline images and the complete text. It then sizes the frame
 * to the window width and positions the outline for the chosen side. The constructor applies the
 * side immediately, so the fields bound in initView must already be set by then. Both header
 * buttons only call onBackPressed, and getCompleteView hands completeText back to the base class.
 */
package com.galmeto.kkcommon.widget.yimagepickwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Util;
import com.ypx.imagepicker.utils.PStatusBarUtil;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.widget.cropimage.CropImageView;

public class IdCardSingleCropControllerView extends SingleCropControllerView {


    private TextView hintText;
    private RelativeLayout cardContainer;
    private ImageView frontImage;
    private ImageView backImage;
    private TextView completeText;
    /**
     * Horizontal gap on each side of the card frame, converted from 27 dp to pixels once when the
     * class loads.
     */
    public static final int sideMargin = Util.dpToPxDensity(27);

    public IdCardSingleCropControllerView(Context context, boolean peopleSide) {
        super(context);
        // setPeopleSide dereferences cardContainer, hintText and both image views, so this call
        // only works if initView has already run by this point.
        setPeopleSide(peopleSide);
    }

    @Override
    protected void initView(View view) {
        ImageView leftButton = view.findViewById(R.id.left_button);
        hintText = view.findViewById(R.id.hint_text);
        cardContainer = view.findViewById(R.id.card_container);
        frontImage = view.findViewById(R.id.front_image);
        backImage = view.findViewById(R.id.back_image);
        TextView rightButton = view.findViewById(R.id.right_button);
        completeText = view.findViewById(R.id.complete_text);

        leftButton.setOnClickListener(this::onLeftButtonClick);
        rightButton.setOnClickListener(this::onRightButtonClick);

    }

    private void onLeftButtonClick(View view) {
        onBackPressed();
    }

    private void onRightButtonClick(View view) {
        // Same action as the left button: both go back rather than finishing the crop.
        onBackPressed();
    }

    @Override
    public void setCropViewParams(CropImageView cropView, ViewGroup.MarginLayoutParams lp) {
        // Pushes the crop view 44 dp down, and reapplies the params so the new margin takes
        // effect.
        lp.topMargin = dp(44);
        cropView.setLayoutParams(lp);
    }

    @Override
    public void setStatusBar() {
        // The cast requires the view's context to be an Activity.
        PStatusBarUtil.setStatusBar((Activity) getContext(), Color.WHITE, false, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.id_card_single_crop_controller;
    }

    @Override
    public View getCompleteView() {
        return completeText;
    }

    public void setPeopleSide(boolean peopleSide) {
        // The frame keeps a 320 by 202 card ratio. With a 1080 px window and a 81 px sideMargin,
        // the width is 918 and the height is (int)(918*202/320F) = 579.
        int containerWidth = Global.windowWidth - sideMargin * 2;
        int containerHeight = (int)(containerWidth * 202 / 320F);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
        containerLayoutParams.width = containerWidth;
        containerLayoutParams.height = containerHeight;
        cardContainer.setLayoutParams(containerLayoutParams);
        // Front side: show the front hint and outline and hide the back outline. The size and
        // margins scale from the 320 by 202 reference; with width 918 and height 579 this gives
        // 246 by 298, topMargin 108 and rightMargin 71.
        if (peopleSide) {
            hintText.setText(R.string.id_card_front_hint);
            frontImage.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frontImage.getLayoutParams();
            layoutParams.width = (int) (containerWidth * 86 / 320F);
            layoutParams.height = (int) (containerWidth * 104 / 320F);

            layoutParams.topMargin = (int) (containerHeight * 38 / 202F);
            layoutParams.rightMargin = (int)(containerWidth * 25 / 320F);
            frontImage.setLayoutParams(layoutParams);
        } else {
            // Back side: swap the visibility and anchor the smaller outline from the left. With
            // the same 918 by 579 frame this gives 172 by 180, topMargin 67 and leftMargin 45.
            hintText.setText(R.string.id_card_back_hint);
            frontImage.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
            layoutParams.width = (int) (containerWidth * 60 / 320F);
            layoutParams.height = (int) (containerWidth * 63 / 320F);

            layoutParams.topMargin = (int) (containerHeight * 23.5F / 202F);
            layoutParams.leftMargin = (int) (containerWidth * 16 / 320F);
            backImage.setLayoutParams(layoutParams);
        }
    }

}
