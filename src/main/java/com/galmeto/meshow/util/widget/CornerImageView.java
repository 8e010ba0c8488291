/*
 * Layout that stacks three children built in code: a centre-cropped picture, a shade image above
 * it, and a small ad badge in the top-right corner. The badge starts hidden. Callers reach the
 * picture and the badge through the getters, for example to load an image or to show the badge.
 * setShadeBackground sets the shade's background, and setScaleType changes the picture and the
 * shade together.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

/**
 * 带有角标的 ImageView
 */
public class CornerImageView extends RelativeLayout {

    private TextView adTextView;
    private ImageView pictureView;
    private ImageView shadeView;

    private Context context;

    /**
     * Every constructor chains to the three-argument one, so initViews runs exactly once,
     * whichever constructor is used.
     */
    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default background shows behind the picture until an image covers it.
        pictureView.setBackgroundResource(R.drawable.bg_load_default);

        shadeView = new ImageView(context);
        shadeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        adTextView = new TextView(context);
        adTextView.setText(R.string.mshow_ad);
        adTextView.setTextColor(ContextCompat.getColor(context, R.color.mshow_white));
        adTextView.setBackgroundResource(R.drawable.round_rect_f43530);
        adTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        adTextView.setGravity(Gravity.CENTER);
        // The badge stays GONE until a caller shows it through getAdTextView.
        adTextView.setVisibility(View.GONE);
        // The badge is 34 x 18 dp, set 5 dp in from the top and right edges.
        LayoutParams params = new LayoutParams(Util.dpToPx(34.0f), Util.dpToPx(18.0f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = Util.dpToPx(5.0f);
        params.topMargin = Util.dpToPx(5.0f);

        // The picture and the shade fill the whole layout.
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The order of addView sets the drawing order: the picture at the bottom, the shade over
        // it, the badge on top.
        addView(pictureView, params2);
        addView(shadeView, params2);
        addView(adTextView, params);

    }

    /**
     * Typed as View, so callers get what they need to toggle visibility, but not the text methods
     * without a cast.
     */
    public View getAdTextView() {
        return this.adTextView;
    }

    public ImageView getPictureView() {
        return this.pictureView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // The picture and shade are changed together so they stay aligned; the null check skips
        // the change if either view is missing.
        if (shadeView != null && pictureView != null) {
            shadeView.setScaleType(scaleType);
            pictureView.setScaleType(scaleType);
        }
    }

    public void setShadeBackground(int resID) {
        if (shadeView != null)
            shadeView.setBackgroundResource(resID);
    }

}
