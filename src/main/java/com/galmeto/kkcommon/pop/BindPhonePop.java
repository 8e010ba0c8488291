/*
 * Supplies a modal bind-phone popup view through the BaseBindPhonePoper contract. getView inflates
 * the layout once, wires the confirm and close buttons, and caches the view until release drops
 * it. The other getters report fixed sizing, a computed priority, a style id and a transparent
 * icon.
 */
package com.galmeto.kkcommon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkbasiclib.pop.BaseBindPhonePoper;
import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Util;

public class BindPhonePop implements BaseBindPhonePoper {
    private Context context;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener confirmClickListener;

    private View rootView;
    private int messageResId;

    public BindPhonePop(Context context){
        this.context = context;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView() {
        // Returns the cached view, so listeners and message text are only applied at first
        // inflation. setCloseClickListener must therefore be called before then to take effect.
        if (rootView != null)
            return rootView;
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.kk_bind_phone_pop, null);
        rootView.setFocusable(true);

        TextView confirmView = rootView.findViewById(R.id.bind_phone_btn);
        if (confirmClickListener != null){
            confirmView.setOnClickListener(confirmClickListener);
        } else {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.openBindPhone(context, 0L);
                }
            });
        }
        // A null closeClickListener leaves the close button without a click handler.
        rootView.findViewById(R.id.close_btn).setOnClickListener(closeClickListener);
        TextView messageTV = rootView.findViewById(R.id.message_text);
        // Zero means no message resource, so the layout's own text stays.
        if (messageResId != 0){
            messageTV.setText(messageResId);
        }
        return rootView;
    }

    @Override
    public void release() {
        // Drops only the cached view, so the next getView inflates and wires a fresh one.
        rootView = null;
    }

    @Override
    public int getPriority() {
        // This is half of what remains after subtracting Util.dip2px(context, 220) from
        // Global.windowHeight. With a height of 1920 and dip2px returning 660, the result is (1920
        // - 660) / 2 = 630.
        return (Global.windowHeight - Util.dip2px(context, 220.0F)) / 2;

    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getOffsetX() {
        // Returns a style resource id, not a pixel offset.
        return R.style.BindPhonePopStyle;
    }

    @Override
    public boolean isShowing2(){
        return PopableChecks.isDismissable(this);
    }

    @Override
    public String getTag() {
        return  null;
    }

    @Override
    public boolean isFullScreen(){
        return PopableChecks.isPopable(this);
    }
}
