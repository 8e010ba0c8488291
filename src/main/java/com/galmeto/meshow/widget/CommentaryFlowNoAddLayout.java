/*
 * Shows comment or plain-text labels on at most two lines as clickable TextViews, without any
 * extra trailing view. Each TextView carries its NewsComment as a tag, and that tag drives the
 * styling, the click handling, the width hook getChildExtraWidth and toggleSelection.
 * toggleSelection flips the matching labels' status, adjusts the passed comment's replyType, and
 * rebuilds all children through setContentLabels. Subclasses can swap the label layout and normal
 * background through getLayoutRes and getNomalBg, and a ContentModifyListener can rewrite plain
 * label text.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.galmeto.kkcommon.widget.FlowLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class CommentaryFlowNoAddLayout extends FlowLayout {
    private Context context;

    /**
     * Extra width reported for qualifying children. It starts at 0, and the constructor sets it to
     * 20 dp.
     */
    private int lastViewRightMargin = 0;

    public CommentaryFlowNoAddLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setLineNum(2);
        setLastViewRightMargin(Util.dpToPxDensity(20.0f));
    }

    /**
     * 动画
     */
    private void showFlyAnimation(View view) {
        // Visitors get no animation, though the click listener still runs.
        if (MeshowSetting.getInstance().isVisitor()) {
            return;
        }
        Rect r = new Rect();
        int[] ints = {0, 0};
        view.getLocationInWindow(ints);// 获取在当前窗口内的绝对坐标
        int[] ints2 = {0, 0};
        this.getLocationInWindow(ints2);// 获取在当前窗口内的绝对坐标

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

        AnimationSet animationSet = new AnimationSet(false);

        float mTranslateXStart = ints[0] + (view.getWidth() - 34) / 2;
        float mTranslateXEnd = mTranslateXStart;
        // This rises 100 px less high than CommentaryFlowLayout: from the view's y minus the
        // layout's y minus 100, to that minus 200, over 800 ms.
        float mTranslateYStart = ints[1] - ints2[1] - 100;
        float mTranslateYEnd = ints[1] - ints2[1] - 200;

        int duration = 800;
        TranslateAnimation mAnimationTranslation = AnimationFactory.createTranslateAnimation(duration, mTranslateXStart, mTranslateXEnd,
                mTranslateYStart, mTranslateYEnd);

        mAnimationTranslation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(duration);

        animationSet.addAnimation(mAnimationTranslation);
        animationSet.addAnimation(alphaAnimation);

        imageView.startAnimation(animationSet);

        // The overlay is removed from its actual parent. The instanceof check also fails on null,
        // so an overlay that was never attached is skipped.
        animationSet.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                relativeLayout.removeView(imageView);
                // The overlay is removed from whichever parent it was added to.
                if (relativeLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
            }
        });

    }


    /**
     * Adds lastViewRightMargin to the measured width of a NewsComment-tagged child with replyType
     * 0 when isLine is true. Every other case, including an untagged child, adds 0.
     */
    @Override
    protected int getChildExtraWidth(View view, boolean isLine) {
        if (view != null && view.getTag() != null && view.getTag() instanceof com.galmeto.kkcommon.struct.NewsComment) {
            NewsComment mLabel = (NewsComment) view.getTag();
            if (mLabel.replyType == 0 && isLine) {
                return lastViewRightMargin;
            }
        }
        return 0;
    }

    /**
     * 刷新显示文字
     *
     * @param stringList
     */
    public void setContentLabelStr(List<String> stringList) {
        // Null or empty input returns early and leaves the current labels in place, unlike
        // setContentLabels, which clears first.
        if (stringList == null || stringList.size() == 0) {
            return;
        }
        List<NewsComment> data = new ArrayList<NewsComment>();
        for (String mString : stringList) {
            // Each string becomes a NewsComment with only content set, so styling and counts
            // follow NewsComment's own defaults.
            NewsComment newsComment = new NewsComment();
            newsComment.content = mString;
            data.add(newsComment);
        }
        setContentLabels(data);
    }

    /**
     * 刷新显示文字
     *
     * @param data
     */
    public void setContentLabels(List<NewsComment> data) {
        // All children are rebuilt. Empty or null data leaves the layout empty, with no
        // placeholder.
        this.removeAllViews();
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                // At most lineNum × 10 entries are looked at. Null entries count toward that cap.
                if (i == lineNum * 10) {
                    break;
                }
                NewsComment mLabel = data.get(i);
                if (mLabel != null) {
                    LinearLayout relativeLayout = (LinearLayout) inflater.inflate(getLayoutRes(), null);
                    TextView mTextView = (TextView) relativeLayout.findViewById(R.id.name_view);
                    if (mLabel.status == 0) {
                        mTextView.setTextColor(context.getResources().getColor(R.color.kk_ghi));
                        // The normal background comes from getNomalBg, so a subclass can restyle
                        // unselected labels without changing this loop.
                        mTextView.setBackgroundResource(getNomalBg());
                    }
                    if (mLabel.status == 1) {
                        mTextView.setTextColor(context.getResources().getColor(R.color.kk_ccff00));
                        mTextView.setBackgroundResource(R.drawable.kk_select_label_bg);
                    }

                    String text = mLabel.content;
                    if (text != null) {
                        // A positive replyType shows the text with the count appended. Otherwise
                        // the plain text goes through contentModifyListener if one is set.
                        if (mLabel.replyType > 0) {
                            mTextView.setText(text + "  " + mLabel.replyType);
                        } else {
                            if(contentModifyListener != null) {
                                text = contentModifyListener.modify(text);
                            }
                            mTextView.setText(text);
                        }
                    }
                    mTextView.setTag(mLabel);
                    // The comment is read from the tag at click time. Only status 0 labels play
                    // the animation, and the listener is told either way.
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

                            if(flowClickListener != null) {
                                flowClickListener.onFlowClick(newsComment);
                            }
                        }
                    });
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
        }
    }

    /**
     * Layout inflated for each label. It must contain a TextView with id name_view inside a
     * LinearLayout root.
     */
    protected int getLayoutRes() {
        return R.layout.seek_audition;
    }

    protected int getNomalBg() {
        return R.drawable.label_ayout_background_notys_rounded_selector;
    }

    /**
     * Every touch that reaches this layout itself is consumed, so it never goes on to parent
     * views. Child TextViews still handle their own clicks first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public ContentModifyListener getContentModifyListener() {
        return contentModifyListener;
    }

    public void setContentModifyListener(ContentModifyListener contentModifyListener) {
        this.contentModifyListener = contentModifyListener;
    }

    /**
     * Optional hook used only for labels whose replyType is 0 or less.
     */
    ContentModifyListener contentModifyListener;

    public void setLastViewRightMargin(int lastViewRightMargin) {
        this.lastViewRightMargin = lastViewRightMargin;
    }

    /**
     * Each child must be a TextView, or the cast throws. Children whose tag is null are left out
     * of the rebuild.
     */
    public void toggleSelection(NewsComment comment) {
        // A null comment, or one already liked, changes nothing.
        if(comment == null || comment.liked) return;
        List<NewsComment> cmts = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView mTextView = (TextView) this.getChildAt(i);
            if(mTextView != null) {
                NewsComment mLabel = (NewsComment) this.getChildAt(i).getTag();
                if(mLabel != null) {
                    // Every label with the same newsId is toggled, and each one changes the count
                    // once. A status other than 0 or 1 is left alone.
                    if(mLabel.newsId == comment.newsId) {
                        if (mLabel.status == 0) {
                            mLabel.status = 1;
                            // The count lives on the passed comment. With replyType 3 and a
                            // matching label at status 0, the label becomes 1 and the count 4.
                            comment.replyType++;
                        } else if(mLabel.status == 1){
                            mLabel.status = 0;
                            comment.replyType--;
                            // The count is clamped so repeated unselects never take it below 0.
                            if(comment.replyType < 0) comment.replyType = 0;
                        }
                    }
                    // Every tagged label is kept, in child order, so the rebuild shows the same
                    // labels with the new status.
                    cmts.add(mLabel);
                }
            }
        }
        // Rebuilding re-runs styling and text from each label's current status and replyType.
        setContentLabels(cmts);
    }

    /**
     * Returns the text to display for a label's content. It is called during each rebuild of
     * labels whose replyType is 0 or less.
     */
    public interface ContentModifyListener {

        String modify(String content);

    }

}
