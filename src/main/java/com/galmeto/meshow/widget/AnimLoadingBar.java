/*
 * Loading indicator that inflates either a full or a compact layout, spins its icon
 * counter-clockwise without end and shows a loading text. Both constructors store the mode and
 * call setupView, which inflates the layout, wires the animation and starts it through show; hide
 * stops and rewinds it.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;

/**
 * 带动画效果的"正在加载" view，用Rotate实现
 */
@SuppressLint("ResourceAsColor")
public class AnimLoadingBar extends RelativeLayout {

    private View.OnClickListener clickListener = null;

    /**
     * setupView compares mode against the literal 1, so STYLE_FULL picks the full layout and
     * STYLE_COMPACT picks the compact one.
     */
    public static int STYLE_FULL = 1;
    public static int STYLE_COMPACT = 0;

    private int mode = 0;
    private View loadingView;
    private ImageView iconView;
    private RotateAnimation rotateAnim;
    private TextView textView;
    private Context context;

    public AnimLoadingBar(Context context, int theMode) {
        super(context);
        this.context = context;
        mode = theMode;
        setupView(context,mode);
    }

    public AnimLoadingBar(Context context, AttributeSet attrs,
            int theMode) {
        super(context, attrs);
        this.context = context;
        mode = theMode;
        setupView(context,mode);
    }

    @SuppressLint("InflateParams")
    private void setupView(Context context, int mode) {
        final LayoutInflater inflater = (LayoutInflater) context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(mode == 1){
            loadingView = inflater.inflate(LayoutRes.loadingBarFull, null);
        }
        else{
            loadingView = inflater.inflate(LayoutRes.loadingBar, null);
        }
        loadingView.setBackgroundColor(android.R.color.transparent);
        addView(loadingView);
        // The ids are looked up after addView, because the inflated children only become part of
        // this layout once added.
        iconView = (ImageView) findViewById(IdRes.loadingIcon);
        textView = (TextView) findViewById(IdRes.loadingText);
        // Rotating from 360 to 0 degrees turns counter-clockwise, pivoting on the icon's own
        // center.
        rotateAnim = new RotateAnimation(360.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 700 ms and repeats without end; the linear interpolator keeps the
        // speed even, so no pause shows at each repeat.
        rotateAnim.setDuration( 700 );
        rotateAnim.setRepeatCount( Animation.INFINITE );
        rotateAnim.setInterpolator(new LinearInterpolator());

        iconView.setBackgroundResource(DrawableRes.loadingSpinner);
        textView.setVisibility(View.VISIBLE);
        textView.setText(StringRes.loadingText);

        rotateAnim.setAnimationListener(new AnimEndListener(this));
        show();
    }

    /**
     * show makes only the icon visible again; the text keeps whatever visibility it already has.
     */
    public final void show() {
        iconView.setVisibility(View.VISIBLE);
        iconView.startAnimation(rotateAnim);
    }

    public final void hide() {
        iconView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
        // cancel stops the spin and reset rewinds it, so the next show starts again from 360
        // degrees.
        rotateAnim.cancel();
        rotateAnim.reset();
    }
}
