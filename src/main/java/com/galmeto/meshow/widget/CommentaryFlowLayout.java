/*
 * Lays out comment labels on at most two lines as clickable TextViews, adding the inherited
 * iconView after them, or only labelView when there is no data. setContentLabels rebuilds every
 * child from the list and stores each NewsComment in its TextView's tag. The click handler reads
 * the tag back, plays a rising, fading overlay animation for status 0 labels, and passes the
 * comment to the inherited flowClickListener.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.listener.AnimationListenerAdapter;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.AnimationFactory;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.FlowLineLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;

import java.util.List;

public class CommentaryFlowLayout extends FlowLineLayout {

    /**
     * The layout starts in two-line mode. setContentLabels switches it to one line when it only
     * shows the placeholder.
     */
    public CommentaryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLineNum(2);
    }

    /**
     * 动画
     */
    private void showFlyAnimation(View view) {
        // Visitors get no animation, though the click listener is still notified.
        if (MeshowSetting.getInstance().isVisitor()) {
            return;
        }
        Rect r = new Rect();
        int[] ints = {0, 0};
        view.getLocationInWindow(ints);// 获取在当前窗口内的绝对坐标
        int[] ints2 = {0, 0};
        this.getLocationInWindow(ints2);// 获取在当前窗口内的绝对坐标

        // The overlay is a full-width strip, 200 dp tall, pinned to the bottom left of
        // animationBase. If animationBase is null it is never attached.
        int height = Util.dpToPxContext(context, 200.0f);
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParams);

        if (animationBase != null) {
            animationBase.addView(relativeLayout);
        }

        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.kk_fly_heat);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(layoutParams2);
        relativeLayout.addView(imageView);

        // false lets the translate and the alpha animation each keep their own interpolator while
        // running together.
        AnimationSet animationSet = new AnimationSet(false);

        // The int subtraction and division happen before the float conversion. A view at x=100
        // that is 90 px wide starts at 100 + 56/2 = 128.
        float mTranslateXStart = ints[0] + (view.getWidth() - 34) / 2;
        float mTranslateXEnd = mTranslateXStart;
        // Y is measured from this layout's top in window coordinates. With the view at 500 and the
        // layout at 400, the image rises from -50 to -150 while fading from 1 to 0 over 800 ms.
        float mTranslateYStart = ints[1] - ints2[1] - 150;
        float mTranslateYEnd = ints[1] - ints2[1] - 250;

        int duration = 800;
        TranslateAnimation mAnimationTranslation = AnimationFactory.createTranslateAnimation(duration, mTranslateXStart, mTranslateXEnd,
                mTranslateYStart, mTranslateYEnd);

        mAnimationTranslation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(duration);

        animationSet.addAnimation(mAnimationTranslation);
        animationSet.addAnimation(alphaAnimation);

        imageView.startAnimation(animationSet);

        // When the animation ends, the image and its overlay are both removed, so each tap adds
        // nothing that stays.
        animationSet.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                relativeLayout.removeView(imageView);
                // The overlay is removed from animationBase, where it was added.
                if (animationBase != null) {
                    animationBase.removeView(relativeLayout);
                }
            }
        });
    }

    /**
     * 刷新显示文字
     *
     * @param data
     */
    public void setContentLabels(List<NewsComment> data) {
        // Every call starts from an empty layout, so the children always match the latest list.
        this.removeAllViews();
        if (data != null && data.size() != 0) {
            // Non-empty data puts back two lines in case an earlier empty call set one.
            this.setLineNum(2);
            for (int i = 0; i < data.size(); i++) {
                // At most lineNum × 10 entries are looked at, which is 20 on two lines. Null
                // entries are skipped but still count toward that cap.
                if (i == lineNum * 10) {
                    break;
                }
                NewsComment mLabel = data.get(i);
                if (mLabel != null) {

                    LinearLayout relativeLayout = (LinearLayout) inflater.inflate(R.layout.seek_audition, null);
                    TextView mTextView = (TextView) relativeLayout.findViewById(R.id.name_view);
                    // Status 0 and 1 pick the normal and selected styles. Any other status keeps
                    // the inflated defaults.
                    if (mLabel.status == 0) {
                        mTextView.setTextColor(context.getResources().getColor(R.color.kk_abc));
                        mTextView.setBackgroundResource(R.drawable.label_ayout_background_selector);
                    }
                    if (mLabel.status == 1) {
                        mTextView.setTextColor(context.getResources().getColor(R.color.kk_ccff00));
                        mTextView.setBackgroundResource(R.drawable.kk_select_label_bg);
                    }

                    if (mLabel.content != null) {
                        // Shows the content, two spaces, then replyType. When content is null, the
                        // layout's default text stays.
                        mTextView.setText(mLabel.content + "  " + mLabel.replyType);
                    }
                    mTextView.setTag(mLabel);
                    // The comment comes from the tag at click time, so a later change to its
                    // status decides whether the animation plays.
                    mTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsComment newsComment = (NewsComment) v.getTag();
                            if (newsComment == null) {
                                return;
                            }
                            if (newsComment.status == 0) {
                                showFlyAnimation(v);
                            }

                            if (flowClickListener != null) {
                                flowClickListener.onFlowClick(newsComment);
                            }
                        }
                    });
                    // The TextView is taken out of its inflated LinearLayout, because a view that
                    // still has a parent cannot be added to this layout.
                    relativeLayout.removeAllViews();
                    if (mTextView.getParent() != null && mTextView.getParent() instanceof LinearLayout) {
                        ((LinearLayout) mTextView.getParent()).removeAllViews();
                    }

                    try {
                        this.addView(mTextView);
                    } catch (Exception e) {

                    }
                }

            }

            // data is non-empty here, so iconView follows the labels.
            if (data.size() > 0) {
                this.addView(iconView);
            } else {
                this.addView(labelView);
            }
            this.invalidate();
        } else {
            // With no data, only the placeholder labelView is shown, on a single line.
            this.setLineNum(1);
            this.addView(labelView);//提示文字View
            this.invalidate();
        }
    }
}
