/*
 * Full-screen text dialog that fades its content in on show and out on request. Package-level
 * listeners read and write its fields: clicked guards a single dismiss, and scrollable chooses
 * which listener is attached.
 */
package com.galmeto.meshow.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class ScreenTextDialog extends Dialog {
    View contentView;
    TextView contentText;
    boolean clicked;
    boolean scrollable;

    View.OnClickListener clickListener;
    View.OnTouchListener touchListener;

    private AlphaAnimation showAnimation = new AlphaAnimation(0f, 1f);
    private AlphaAnimation hideAnimation = new AlphaAnimation(1f, 0f);

    /**
     * contentView must be set before show or this method is called, since both dereference it.
     */
    final void startHideAnimation() {
        contentView.startAnimation(hideAnimation);
    }

    @Override
    public void show() {
        super.show();
        contentView.startAnimation(showAnimation);
    }

    protected ScreenTextDialog(Context context) {
        super(context);
    }
}
