/*
 * Adapts the parent comment input for short videos. It uses its own layout, keeps the comment
 * panel visible with one background color while the panel is hidden and another while it is shown,
 * and shows the send button only while text is typed.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ShortVideoAddCommentView extends AddCommentView {

    public ShortVideoAddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return 2131493995;
    }

    public ShortVideoAddCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if(commentPanel != null){
            commentPanel.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099802));
            commentPanel.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showPanelView() {
        super.showPanelView();
        if(commentPanel != null){
            commentPanel.setBackgroundColor(ContextCompat.getColor(getContext(), 2131101073));
        }
    }

    @Override
    public void hidePanelView() {
        super.hidePanelView();
        if(commentPanel != null){
            // The panel is made visible again after each hide, so it stays on screen in both
            // states.
            commentPanel.setVisibility(VISIBLE);
            commentPanel.setBackgroundColor(ContextCompat.getColor(getContext(), 2131099802));
        }
    }

    @Override
    protected boolean isCommentLocked() {
        // The input counts as locked when it is empty; with no input view it counts as unlocked.
        return commentInput != null && TextUtils.isEmpty(commentInput.getText().toString());
    }

    @Override
    protected void updateClearButton(Editable s) {
        super.updateClearButton(s);
        // Runs on each text change, so the send button's visibility stays in step with
        // isCommentLocked.
        if(s.length() > 0){
            sendButton.setVisibility(View.VISIBLE);
        }else{
            sendButton.setVisibility(View.GONE);
        }
    }
}
