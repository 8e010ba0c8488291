/*
 * A LinearLayout that inflates a layout holding a loading image, a retry image and a message text,
 * and switches them between a loading state, a retry state, a message-only state and a hidden
 * state. init builds the views and one shared frame sequence, then leaves the widget in the
 * loading state. Every public state method sets the visibility of all three children and then
 * either starts or stops that sequence, so the last call made decides the state. In edit mode init
 * returns at once and every view field stays null.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.SequenceAnimation;

public class AnimProgressBar extends LinearLayout {

    private View loadingView;

    private ImageView loadingImage;

    private ImageView retryImage;

    private TextView messageView;

    private View.OnClickListener retryClickListener = null;

    /**
     * Only showLoading starts this sequence; every other state change stops it. It stays null in
     * edit mode, which is why the start and stop paths check for null.
     */
    SequenceAnimation<Integer> animation;

    private Context context;

    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before init because setText(int) resolves strings through this field.
        this.context = context;
        init(context);
    }

    private void startAnimation() {
        // The isRunning check keeps repeated showLoading calls from restarting the sequence. The
        // start is posted to loadingImage's queue, so it runs on the UI thread after the current
        // call returns rather than inside it.
        if (animation != null && !animation.isRunning()) {
            loadingImage.post(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            });
        }
    }

    private void setText(int res) {
        // Goes through setText(String), so a resource message also gets the retry hint appended.
        setText(context.getString(res));
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    private void init(Context context) {
        if (isInEditMode()) return;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and then added, so the inflated root's own layout_*
        // attributes are dropped and addView gives it default params.
        loadingView = inflater.inflate(R.layout.anim_progress_bar, null);
        addView(loadingView);
        loadingImage = (ImageView) findViewById(R.id.loading_image);

        retryImage = (ImageView) findViewById(R.id.retry_image);
        retryImage.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_loading_retry_selector"));

        messageView = (TextView) findViewById(R.id.message_text);
        // 动画集合
        // 加载动画
        Integer[] images = new Integer[5];
        for (int i = 1; i <= 5; i++) {
            // Names loading_1 to loading_5 fill indexes 0 to 4, which is why the index is i - 1.
            images[i - 1] = ResourceUtil.getDrawableResOrDefault("loading_" + i);
        }
        animation = new SequenceAnimation<Integer>(loadingImage, images, 100, 99999) {
            @Override
            protected void loadFrame(ImageView imageView, Integer rawOrAssetsResId) {
                // Frames with no view or no id are skipped, not loaded.
                if(imageView!=null&&rawOrAssetsResId!=null) {
                    GlideUtil.loadResourceBackground(imageView, rawOrAssetsResId, modifier -> modifier.setSize(586, 474));
                }
            }
        };
        // A new widget always starts in the loading state with the sequence queued to start.
        showLoading();
    }

    public void showMessage(int res) {
        loadingImage.setVisibility(View.INVISIBLE);
        retryImage.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        // Calls TextView.setText directly, so unlike setRetryView no retry hint is appended here.
        messageView.setText(res);
        stopAnimation();
    }

    public void setLoadingView(int res) {
        showLoading();
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        retryClickListener = listener;
        // The listener is attached only to the retry image, so taps on the message or loading
        // image do nothing.
        retryImage.setOnClickListener(listener);
    }

    public void setRetryView(int res) {
        // Order matters: showRetry hides the message, and setText then makes it visible again.
        // Reversing the two calls would leave the text hidden.
        showRetry();
        setText(res);
    }

    public void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        retryImage.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        startAnimation();
    }

    public void hideAll() {
        loadingImage.setVisibility(View.INVISIBLE);
        retryImage.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        stopAnimation();
    }

    public void showRetry() {
        loadingImage.setVisibility(View.INVISIBLE);
        retryImage.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        stopAnimation();
    }

    private void setText(String text) {
        messageView.setVisibility(View.VISIBLE);
        // The retry hint is always appended, e.g. text "Load failed" shows as "Load failed"
        // followed by the R.string.retry_hint string.
        messageView.setText(text + context.getString(R.string.retry_hint));
    }

    public void setLoadingView(String text) {
        showLoading();
    }

    public void setRetryView(String text) {
        showRetry();
        setText(text);
    }

    @SuppressLint("NewApi")
    public AnimProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Runs the same init path as the two-argument constructor.
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

}
