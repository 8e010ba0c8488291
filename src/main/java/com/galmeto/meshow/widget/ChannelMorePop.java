/*
 * Shows a channel grid in a PopupWindow that slides in and out by scrolling its content view.
 * animateSlide drives one float animator whose value sets contentView's scroll offset through
 * onSlideUpdate. When a slide ends, it either fades the background in or truly dismisses the
 * window. The animators are created lazily on the first slide. setChannels refreshes the adapter
 * and recomputes the slide distance from the row count.
 */
package com.galmeto.meshow.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.Channel;

import java.util.List;

public class ChannelMorePop extends PopupWindow {
    private ChannelMoreAdapter adapter;

    //用于实现动画效果
    private View contentView;
    /**
     * Runs 0→1 over 400 ms. The hiding flag set just before start() chooses the direction and what
     * happens at the end.
     */
    private ValueAnimator slideAnimator;
    private ObjectAnimator alphaAnimator;
    /**
     * Slide distance in pixels, recomputed from the channel count by updateHeight.
     */
    private int height;
    private View backgroundView;
    //用于区分是显示还是影藏的动画
    private boolean hiding;
    /**
     * cancel() also fires onAnimationEnd, so this flag stops a cancelled slide from running its
     * end step (fade or dismiss).
     */
    private boolean slideCancelled;
    /**
     * setChannels posts list updates through this handler, so it must be set before channels
     * arrive.
     */
    private Handler handler;

    public ChannelMorePop() {
    }

    /**
     * backgroundView and contentView must exist before this runs, since the alpha animator targets
     * backgroundView and every update scrolls contentView.
     */
    private void initAnimators() {
        updateHeight();
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.setDuration(400);
        slideAnimator.addUpdateListener(animation -> onSlideUpdate(animation));
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideCancelled) return;
                // With hiding true the scroll offset has come down to 0. The background gets its
                // half-transparent colour and then fades from alpha 0 to 1 over 200 ms.
                if (hiding) {
                    backgroundView.setBackgroundColor(Util.getColorById(R.color.playview_background_half_transparent));
                    alphaAnimator.start();
                } else {
                    // With hiding false the content has scrolled out by the full height, so the
                    // window is closed for real.
                    dismissNow();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slideCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Each new start clears the cancel mark left by animateSlide's cancel of the
                // previous run.
                slideCancelled = false;
                if (!hiding) {
                    backgroundView.setBackgroundColor(Util.getColorById(R.color.playview_background_half_transparent_half));
                }
            }
        });
        alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
        alphaAnimator.setDuration(200);
    }

    /**
     * Nothing happens for a null list or before an adapter exists. The work runs on the handler's
     * thread, where the adapter and its views are touched.
     */
    public void setChannels(List<Channel> list) {
        if(list == null || adapter == null) return;
        handler.post(() -> {
            updateChannels(list);
        });
    }

    /**
     * The height is updated after the data changes, so the next slide covers the new number of
     * rows.
     */
    private void updateChannels(List<Channel> list) {
        adapter.updateData(list);
        updateHeight();
    }

    /**
     * Dismissal only starts the slide-out, and the window closes in dismissNow when that slide
     * ends. The event is logged on every call, even a repeated one.
     */
    @Override
    public void dismiss() {
        animateSlide(false);
        MeshowUtilActionEvent.insertEvent("72", "98");
    }

    /**
     * Closes the window through the PopupWindow implementation, then stops both animators so a
     * leftover fade or slide cannot act on the closed popup.
     */
    private void dismissNow() {
        super.dismiss();
        if (slideAnimator != null) {
            slideAnimator.cancel();
            alphaAnimator.cancel();
        }
    }

    private void updateHeight() {
        if (adapter == null) return;
        // Rows are the channel count divided by 4, rounded up. 9 channels give 3 rows, so 45 +
        // 3×64 = 237 dp. 8 channels give 2 rows, so 173 dp. 0 channels give 45 dp.
        int h = adapter.getCount() % 4 == 0 ? adapter.getCount() / 4 : adapter.getCount() / 4 + 1;
        height = Util.dpToPxDensity(45 + h * 64);
    }

    public void animateSlide(boolean hidden) {
        if (slideAnimator == null)
            initAnimators();
        // Cancelling first means a call during a running slide restarts from value 0 in the new
        // direction. The cancel flag keeps the old run's end step from firing.
        slideAnimator.cancel();
        alphaAnimator.cancel();
        // onAnimationStart reads this flag, so it has to be set before start().
        hiding = hidden;
        slideAnimator.start();
    }

    private void onSlideUpdate(ValueAnimator animation) {
        // With hiding true the offset runs from height down to 0, and with hiding false from 0 up
        // to height. For height 237 at value 0.25, that is 177 and 59 pixels.
        contentView.setScrollY(hiding ? (int) (height * (1 - (float)animation.getAnimatedValue())) : (int) (height * (float)animation.getAnimatedValue()));
    }



    /**
     * Caches a grid cell's icon and title so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
    }

    private class ChannelMoreAdapter extends BaseAdapter {
        private Context context;
        private List<Channel> channels;
        ChannelMorePop popup;

        public void updateData(List<Channel> channels) {
            // Null or empty input is ignored, so the old channels stay shown rather than the grid
            // being cleared.
            if (channels == null || channels.size() == 0) return;
            this.channels.clear();
            this.channels.addAll(channels);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < channels.size())
                return channels.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A new cell is inflated only when there is no recycled view. Otherwise the holder
            // stored in its tag is reused.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.live_channel_item_small, null);
                holder.icon = (ImageView) view.findViewById(R.id.channel_icon_iv);
                holder.title = (TextView) view.findViewById(R.id.channel_name_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (position < channels.size()) {
                final Channel channel = channels.get(position);
                // A non-empty URL is loaded by Glide with the application context. Otherwise a
                // positive lineIndex is used directly as a drawable resource id, and anything else
                // falls back to the mic image.
                if (!TextUtils.isEmpty(channel.channelUrl)) {
                    Glide.with(context.getApplicationContext())
                            .load(channel.channelUrl)
                            .into(holder.icon);
                } else {
                    if(channel.lineIndex > 0)
                        holder.icon.setImageResource(channel.lineIndex);
                    else
                        holder.icon.setImageResource(R.drawable.btn_channel_mic);
                }
                holder.title.setText(channel.channelName);
            }
            return view;
        }
    }
}
