/*
 * Builds an avatar with an optional decorative frame ("wear") around it. A circular avatar image
 * sits under a frame area that shows a static image, a PAG animation or an SVGA animation. The
 * constructor sizes the frame from the avatarSize attribute and adds the frame ImageView and the
 * avatar; the PAG and SVGA views are created on first use and share the frame's layout params.
 * setWear picks the renderer by type, hides and releases the others, and drops the avatar border
 * while a frame is shown, while reset restores the border and clears everything. Asynchronous
 * loads check the current type and URL before playing, so a result for a superseded request is
 * ignored, and a detach followed by an attach replays the last wear.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.PAGUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.libpag.PAGView;

public class WearAvatarView extends RelativeLayout {
    private CircleImageView avatarView;
    private ImageView wearImage;
    private String wearUrl;
    /**
     * -1 means there is no wear to restore; setWear stores the caller's type, which is 1 for PAG,
     * 2 for SVGA and anything else for a static image.
     */
    private int wearType = -1;
    private PAGView pagView;
    private SVGAImageView svgaView;

    private int avatarBorderWidth;
    //头像整体宽度
    private int avatarSize; //based on avatar
    private int viewWidth;//based on wear
    private int viewHeight;//based on wear
    private int topMargin;//based on avatar margin and wear
    private RelativeLayout.LayoutParams wearLayoutParams;
    /**
     * Set on detach so the next attach replays setWear with the saved type and URL.
     */
    private boolean needsRestore = false;
    private boolean enableAnimation;
    private boolean noTopMargin;
    private Context context;


    public WearAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WearAvatarView);
        avatarSize = attributes.getDimensionPixelSize(R.styleable.WearAvatarView_avatarSize, 0);
        // Read as a plain int in dp and converted with dpToPx wherever a border is applied.
        avatarBorderWidth = attributes.getInt(R.styleable.WearAvatarView_avatarBorderWidth, 0);
        enableAnimation = attributes.getBoolean(R.styleable.WearAvatarView_enableAnimation, true);
        noTopMargin = attributes.getBoolean(R.styleable.WearAvatarView_noTopMargin, false);
        attributes.recycle();

        // The frame is 52/34 as wide and 55/34 as tall as the avatar; e.g. avatarSize 68 px gives
        // a 104 × 110 px frame.
        viewWidth = (int) (avatarSize / 34f * 52);
        viewHeight = (int) (avatarSize / 34f * 55);
        wearLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        wearLayoutParams.addRule(CENTER_HORIZONTAL);
        wearImage = new ImageView(this.context);
        addView(wearImage, wearLayoutParams);

        // Pushes the avatar down by half the width difference; in the same example (104 - 68) / 2
        // = 18 px.
        topMargin = (int) ((viewWidth - avatarSize) / 2f);
        if (noTopMargin)
            topMargin = 0;
        RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarLayoutParams.setMargins(0, topMargin, 0, 0);
        avatarLayoutParams.addRule(CENTER_HORIZONTAL);
        avatarView = new CircleImageView(this.context);
        avatarView.setBorderWidth(dpToPx(avatarBorderWidth));
        avatarView.setBorderColor(ContextCompat.getColor(this.context, R.color.avatar_border_color));
        avatarView.setImageResource(R.drawable.default_avatar);
        // Index 0 places the avatar below the frame image in drawing order, and the PAG and SVGA
        // views added later also draw above it.
        addView(avatarView, 0, avatarLayoutParams);
    }

    public CircleImageView getAvatarView() {
        return avatarView;
    }

    public int getTopMargin() {
        return topMargin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (needsRestore) {
            needsRestore = false;
            // Only a URL-based wear is restored; setWearDrawable and reset set wearType to -1, so
            // they are not replayed.
            if (!TextUtils.isEmpty(wearUrl) && wearType > -1) {
                setWear(wearType, wearUrl);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        needsRestore = true;
        if (pagView != null) {
            pagView.freeCache();
        }
        // Also marks any pending SVGA decode as stale through the view tag.
        clearSvga();
    }

    public void setAvatarBorderWidth(int borderWidth) {
        avatarBorderWidth = borderWidth;
        if (avatarView != null) {
            avatarView.setBorderWidth(dpToPx(borderWidth));
        }
    }

    /**
     * Shows a local drawable as the frame; clearing wearUrl and wearType means a detach and attach
     * does not reload a remote wear over it.
     */
    public void setWearDrawable(int resId) {
        wearUrl = null;
        wearType = -1;
        wearImage.setVisibility(VISIBLE);

        if (pagView != null) {
            if (pagView.isPlaying()) {
                pagView.stop();
            }
            pagView.freeCache();
            pagView.setVisibility(INVISIBLE);
        }
        clearSvga();

        wearImage.setImageResource(resId);
        if (avatarView != null) {
            // The border is removed while a frame covers the avatar, the same as in setWear.
            avatarView.setBorderWidth(0);
        }
    }

    /**
     * Clears every renderer and restores the configured border; setWear calls this for a null or
     * empty URL.
     */
    public void reset() {
        wearUrl = null;
        wearType = -1;
        if (wearImage != null) {
            wearImage.setImageResource(0);
            wearImage.setVisibility(GONE);
        }
        if (pagView != null) {
            if (pagView.isPlaying()) {
                pagView.stop();
            }
            pagView.setVisibility(INVISIBLE);
            pagView.freeCache();
        }
        clearSvga();
        if (avatarView != null) {
            avatarView.setBorderWidth(dpToPx(avatarBorderWidth));
        }
    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setWear(int type, String url) {
        if (TextUtils.isEmpty(url)) {
            reset();
            return;
        }
        wearType = type;

        if (type == 1) { //pag
            if (pagView == null) {
                pagView = new PAGView(context);
                addView(pagView, wearLayoutParams);
            }
            wearImage.setVisibility(GONE);
            clearSvga();
            pagView.setVisibility(VISIBLE);

            // If the same URL is already playing, nothing is done, which avoids a reload and
            // restart.
            if (pagView.isPlaying() && url.equals(wearUrl)) {
                return;
            } else {
                if (avatarView != null) {
                    avatarView.setBorderWidth(dpToPx(0));
                }
                if (pagView.isPlaying()) {
                    pagView.stop();
                    pagView.freeCache();
                }

                // A path already set for the same URL is replayed without loading it again.
                if (!TextUtils.isEmpty(pagView.getPath()) && url.equals(wearUrl)) {
                    pagView.setRepeatCount(-1);
                    pagView.play();
                } else {
                    wearUrl = url;

                    // The callback is posted to the UI thread, and the check drops the result if
                    // the type or URL changed while loading; e.g. setWear(1, a) then setWear(1, b)
                    // before a finishes plays only b.
                    PAGUtil.loadPag(wearUrl, path -> WearAvatarView.this.post(() -> {
                        if (wearType == 1 && url.equals(wearUrl)) {
                            playPag(path);
                        }
                    }));
                }
            }
        } else if (type == 2) { //svga
            if (svgaView == null) {
                svgaView = new SVGAImageView(context);
                addView(svgaView, wearLayoutParams);
            }
            if (pagView != null) {
                if (pagView.isPlaying()) {
                    pagView.stop();
                }
                pagView.freeCache();
                pagView.setVisibility(INVISIBLE);
            }

            wearImage.setVisibility(GONE);
            svgaView.setVisibility(VISIBLE);

            // As with PAG, an SVGA already animating for the same URL is left running, and a
            // decoded drawable for the same URL is restarted without decoding again.
            if (svgaView.isAnimating() && url.equals(wearUrl)) {
                return;
            } else {
                if (avatarView != null) {
                    avatarView.setBorderWidth(dpToPx(0));
                }
                if (svgaView.isAnimating()) {
                    svgaView.stopAnimation();
                }

                if (svgaView.getDrawable() != null && url.equals(wearUrl)) {
                    svgaView.startAnimation();
                }else {
                    wearUrl = url;

                    // Tag true marks this load as wanted; clearSvga sets it false, so a completion
                    // that arrives after a clear or a type change is ignored.
                    svgaView.setTag(true);
                    try {
                        URL svgaUrl = new URL(wearUrl);
                        SVGAParser parser = new SVGAParser(context);
                        parser.decodeFromURL(svgaUrl, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                                if (svgaView != null && svgaView.getTag() != null && (boolean) svgaView.getTag()
                                        && url.equals(wearUrl)) {
                                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                    // Skips replacing a drawable that is already animating.
                                    if (!svgaView.isAnimating()) {
                                        svgaView.setImageDrawable(drawable);
                                        svgaView.startAnimation();
                                    }
                                }
                            }

                            @Override
                            public void onError() {}
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Any type other than 1 or 2 loads the URL as a static image through GlideUtil.
            wearImage.setVisibility(VISIBLE);
            if (pagView != null) {
                if (pagView.isPlaying()) {
                    pagView.stop();
                }
                pagView.freeCache();
                pagView.setVisibility(INVISIBLE);
            }
            clearSvga();

            wearUrl = url;
            GlideUtil.loadImage(wearImage, wearUrl);
            if (avatarView != null) {
                avatarView.setBorderWidth(dpToPx(0));
            }
        }
    }

    private void postPlayPag(String path) {
        WearAvatarView.this.post(() -> playPag(path));
    }

    /**
     * Stops and empties the SVGA view and sets its tag to false so that in-flight decodes are
     * discarded.
     */
    private void clearSvga() {
        if (svgaView != null) {
            svgaView.setTag(false);
            svgaView.stopAnimation();
            svgaView.setImageDrawable(null);
        }
    }

    /**
     * Does nothing if the PAG view was never created; otherwise it plays with the same repeat
     * setting as the replay path in setWear.
     */
    private void playPag(String path) {
        if (pagView != null) {
            pagView.setPath(path);
            pagView.setRepeatCount(-1);
            pagView.play();
        }
    }
}
