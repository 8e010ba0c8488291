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
 * the status bar and give the view that completes the crop; 〇o0〇o0 closes the screen.
 */
public abstract class SingleCropControllerView extends FrameLayout {

    private Runnable closeAction;

    public SingleCropControllerView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        〇O8(view);
    }

    protected abstract int getLayoutId();

    /** Finds the controls in the inflated layout. */
    protected abstract void 〇O8(View view);

    /** Places the crop view: lp are its layout params. */
    public abstract void 〇oO(CropImageView cropView, ViewGroup.MarginLayoutParams lp);

    /** Styles the status bar for the crop screen. */
    public abstract void Oo0();

    /** The view whose click completes the crop. */
    public abstract View getCompleteView();

    /** Closes the crop screen without a result. */
    protected void 〇o0〇o0() {
        if (closeAction != null) {
            closeAction.run();
        }
    }

    /** dp to px. */
    protected int O8〇oO8〇88(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Set by the crop screen that shows these controls. */
    public void setCloseAction(Runnable action) {
        closeAction = action;
    }
}
