// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ypx.imagepicker.widget.cropimage.CropImageView;

/**
 * The controls laid over the crop screen: made from getLayoutId, they place the crop view, style
 * the status bar and give the view that completes the crop; onBackPressed closes the screen.
 */
public abstract class SingleCropControllerView extends FrameLayout {

    private Runnable closeAction;

    public SingleCropControllerView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView(view);
    }

    protected abstract int getLayoutId();

    /** Finds the controls in the inflated layout. */
    protected abstract void initView(View view);

    /** Places the crop view: lp are its layout params. */
    public abstract void setCropViewParams(CropImageView cropView, ViewGroup.MarginLayoutParams lp);

    /** Styles the status bar for the crop screen. */
    public abstract void setStatusBar();

    /** The view whose click completes the crop. */
    public abstract View getCompleteView();

    /** Closes the crop screen without a result. */
    protected void onBackPressed() {
        if (closeAction != null) {
            closeAction.run();
        }
    }

    /** dp to px. */
    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Set by the crop screen that shows these controls. */
    public void setCloseAction(Runnable action) {
        closeAction = action;
    }
}
