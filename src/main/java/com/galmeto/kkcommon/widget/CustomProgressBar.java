/*
 * Wraps an inflated layout holding a spinner, an icon, a message and a sub-text, and switches it
 * between an empty state and two error states. Each state method first checks that the spinner and
 * message were found, then hides the spinner and sets the icon and message. setEmptyWithIcon
 * builds on setEmpty by making the icon visible afterwards. showRetryError also puts a click
 * listener on the whole widget.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.R;

/**
 * 自定义的进度条
 */
public class CustomProgressBar extends FrameLayout {

    /**
     * Kept for inflating the layout in initViews, which runs from the constructor.
     */
    private Context mContext;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView messageView;
    private TextView subTextView;

    public CustomProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public CustomProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this FrameLayout itself, so the child lookups below search the inflated
        // views.
        inflate(mContext, R.layout.custom_progress_bar, this);
        iconView = findViewById(R.id.progress_icon);
        progressBar = findViewById(R.id.progress_bar);
        messageView = findViewById(R.id.progress_message);
        subTextView = findViewById(R.id.progress_sub_text);
    }

    public void setEmpty(String text) {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(GONE);
            // The empty icon is assigned while hidden; it only becomes visible through
            // setEmptyWithIcon.
            iconView.setVisibility(GONE);
            iconView.setImageResource(R.drawable.progress_empty_icon);
            messageView.setVisibility(VISIBLE);
            messageView.setText(text);
        }
    }

    public void setEmptyWithIcon(String text, boolean forRecording) {
        setEmpty(text);
        if (forRecording) {
            // Runs after setEmpty so it overrides the GONE set there; with forRecording false the
            // icon stays hidden.
            iconView.setVisibility(VISIBLE);
        }
    }

    public void setError(String text) {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.progress_error_icon);
            messageView.setVisibility(VISIBLE);
            messageView.setText(text);
            subTextView.setVisibility(GONE);
        }
    }

    public void showRetryError(String message, View.OnClickListener retryListener) {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.progress_error_icon);
            subTextView.setVisibility(GONE);

            messageView.setVisibility(VISIBLE);
            messageView.setText(message);

            // The listener goes on the whole widget, so a tap anywhere on it triggers the retry.
            // It stays attached after later state changes, since no other method here clears it.
            setOnClickListener(retryListener); //点击重试
        }
    }
}
